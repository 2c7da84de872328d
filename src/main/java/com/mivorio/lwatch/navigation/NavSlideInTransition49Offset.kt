package com.mivorio.lwatch.navigation

/**
 * A positive 2000 px start offset slides the screen in from the right.
 */
class NavSlideInTransition49Offset : Function1<Int, Int> {
    companion object {
        val instance: NavSlideInTransition49Offset = NavSlideInTransition49Offset()
    }

    // Fixed offset, independent of the content size
    override fun invoke(p1: Int) = 2000
}
