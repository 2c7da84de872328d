/*
 * Returns 2000 pixels whatever full width is passed in as the receiver.
 */
package com.mivorio.lwatch.navigation

internal val Nav34EnterDuration: (Int).() -> Int = { -> 2000 }
