/*
 * Builds an exit transition that slides the outgoing screen horizontally over 500 ms. It moves to
 * a constant 2000-px target offset from NavSlideOutTransition47Offset.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

class NavSlideOutTransition47 :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {

    companion object {
        /**
         * One shared instance, so the graph can pass the same function object each time without
         * allocating.
         */
        val instance: NavSlideOutTransition47 =
            NavSlideOutTransition47()
    }

    /**
     * The content moves from 0 to +2000 px, to the right, regardless of its width, over 500 ms
     * with no delay.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>) =
        slideOutHorizontally(
            animationSpec = tween(500, 0),
            targetOffsetX = NavSlideOutTransition47Offset.instance
        )

}
