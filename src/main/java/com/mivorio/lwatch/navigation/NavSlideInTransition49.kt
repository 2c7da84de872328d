/*
 * Builds an enter transition that slides the incoming screen in horizontally over 500 ms. The
 * constant 2000-px start offset comes from NavSlideInTransition49Offset.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

class NavSlideInTransition49 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    companion object {
        /**
         * One shared instance, so the graph can pass the same function object each time without
         * allocating.
         */
        val instance: NavSlideInTransition49 = NavSlideInTransition49()
    }

    /**
     * The content starts 2000 px right of its final place, whatever the width passed in, and
     * reaches 0 after 500 ms with no delay.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>) =
        slideInHorizontally(
            animationSpec = tween(500, 0),
            initialOffsetX = NavSlideInTransition49Offset.instance
        )
}
