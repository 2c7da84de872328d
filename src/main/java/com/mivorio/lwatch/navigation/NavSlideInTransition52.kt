/*
 * Builds an enter transition that slides the incoming screen in horizontally over 500 ms. The
 * constant 2000-px start offset comes from NavSlideInTransition52Offset.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

class NavSlideInTransition52 :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    companion object {
        /**
         * One shared instance, so the graph can pass the same function object each time without
         * allocating.
         */
        val instance: NavSlideInTransition52 = NavSlideInTransition52()
    }

    /**
     * With a 720-px-wide screen, content begins 2000 px to the right, fully out of view, and
     * travels to 0 over 500 ms.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>) =
        slideInHorizontally(
            animationSpec = tween(500, 0),
            initialOffsetX = NavSlideInTransition52Offset.instance
        )
}
