package com.mivorio.lwatch.navigation

/**
 * Gives a constant 2000-pixel slide offset and ignores the fullWidth argument.
 */
object NavGraphTransition21Offset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = 2000
}
