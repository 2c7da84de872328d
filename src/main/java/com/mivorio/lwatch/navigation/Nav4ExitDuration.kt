/*
 * Ignores the full width and always returns a 2000 pixel target offset.
 */
package com.mivorio.lwatch.navigation

internal val Nav4ExitDuration: (Int).() -> Int = { -> 2000 }
