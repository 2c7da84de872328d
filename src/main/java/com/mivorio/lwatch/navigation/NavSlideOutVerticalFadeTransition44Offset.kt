package com.mivorio.lwatch.navigation

/**
 * With content taller than 2000 px, part of it is still on screen when the slide ends.
 */
class NavSlideOutVerticalFadeTransition44Offset : Function1<Int, Int> {
    companion object {
        val INSTANCE = NavSlideOutVerticalFadeTransition44Offset()
    }

    // Fixed offset, independent of the content size
    override fun invoke(p1: Int) = 2000
}
