/*
 * Always yields a 2000 pixel offset, whatever width is passed.
 */
package com.mivorio.lwatch.navigation

internal val Nav38ExitDuration: (Int).() -> Int = { -> 2000 }
