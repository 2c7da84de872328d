package com.mivorio.lwatch.navigation

/**
 * A positive 2000 px target sends the leaving screen off to the right.
 */
class NavSlideOutTransition47Offset : Function1<Int, Int> {
    companion object {
        val instance: NavSlideOutTransition47Offset = NavSlideOutTransition47Offset()
    }

    // Fixed offset, independent of the content size
    override fun invoke(p1: Int) = 2000
}
