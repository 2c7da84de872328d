/*
 * Builds an exit transition that slides the outgoing screen horizontally over 500 ms. It moves to
 * a constant 2000-px target offset from NavSlideOutTransition53Offset.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

class NavSlideOutTransition53 :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    companion object {
        /**
         * One shared instance, so the graph can pass the same function object each time without
         * allocating.
         */
        val instance: NavSlideOutTransition53 = NavSlideOutTransition53()
    }

    /**
     * On a 1080-px screen the content ends 2000 px to the right, beyond the edge, after 500 ms
     * with no delay.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>) =
        slideOutHorizontally(
            animationSpec = tween(500, 0),
            targetOffsetX = NavSlideOutTransition53Offset.instance
        )
}
