package com.mivorio.lwatch.navigation

/**
 * A positive 2000 px start offset makes the screen enter from the right side.
 */
class NavSlideInTransition52Offset : Function1<Int, Int> {
    companion object {
        val instance: NavSlideInTransition52Offset = NavSlideInTransition52Offset()
    }

    // Fixed offset, independent of the content size
    override fun invoke(p1: Int) = 2000
}
