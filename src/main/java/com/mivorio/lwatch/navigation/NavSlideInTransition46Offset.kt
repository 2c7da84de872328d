package com.mivorio.lwatch.navigation

/**
 * A positive 2000 px start offset means the screen enters from the right.
 */
class NavSlideInTransition46Offset : Function1<Int, Int> {
    companion object {
        val instance: NavSlideInTransition46Offset = NavSlideInTransition46Offset()
    }

    // Fixed offset, independent of the content size
    override fun invoke(p1: Int) = 2000
}
