/*
 * Builds an enter transition that slides the incoming screen in horizontally over 500 ms. The
 * fixed 2000-px offset comes from NavSlideInTransition46Offset.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

class NavSlideInTransition46 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    companion object {
        /**
         * One shared instance, so the navigation graph can pass the same function object each time
         * without allocating.
         */
        val instance: NavSlideInTransition46 = NavSlideInTransition46()
    }

    /**
     * tween(500, 0) means 500 ms with no delay. The offset ignores the full width, so on a 1080-px
     * screen the content starts 2000 px to the right and slides to 0.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>) =
        slideInHorizontally(
            animationSpec = tween(500, 0),
            initialOffsetX = NavSlideInTransition46Offset.instance
        )
}
