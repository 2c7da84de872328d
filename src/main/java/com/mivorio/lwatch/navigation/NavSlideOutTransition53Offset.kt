package com.mivorio.lwatch.navigation

/**
 * The exit target is 2000 px to the right, whatever the content width is.
 */
class NavSlideOutTransition53Offset : Function1<Int, Int> {
    companion object {
        val instance: NavSlideOutTransition53Offset = NavSlideOutTransition53Offset()
    }

    // Fixed offset, independent of the content size
    override fun invoke(p1: Int) = 2000
}
