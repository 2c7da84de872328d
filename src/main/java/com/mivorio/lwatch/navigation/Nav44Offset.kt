/*
 * Negates the size it receives, so 800 gives -800, the opposite side.
 */
package com.mivorio.lwatch.navigation

internal val Nav44Offset: (Int) -> Int = { offset -> -offset }
