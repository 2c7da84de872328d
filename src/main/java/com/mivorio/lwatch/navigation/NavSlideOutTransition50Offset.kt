package com.mivorio.lwatch.navigation

/**
 * A positive 2000 px target moves the leaving screen to the right.
 */
class NavSlideOutTransition50Offset : Function1<Int, Int> {
    companion object {
        val instance: NavSlideOutTransition50Offset = NavSlideOutTransition50Offset()
    }

    // Fixed offset, independent of the content size
    override fun invoke(p1: Int) = 2000
}
