/*
 * Builds an exit transition that moves the outgoing screen down while fading it out. Both parts
 * use a 500 ms tween with no delay, so they start and finish together. The vertical distance comes
 * from NavSlideOutVerticalFadeTransition44Offset, whose field is named INSTANCE rather than
 * instance.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavBackStackEntry

class NavSlideOutVerticalFadeTransition44 : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    companion object {
        /**
         * One shared instance, so the graph can pass the same function object each time without
         * allocating.
         */
        val instance: NavSlideOutVerticalFadeTransition44 =
            NavSlideOutVerticalFadeTransition44()
    }

    /**
     * plus merges the slide and the fade into one ExitTransition. The content travels from 0 to
     * +2000 px downward while alpha goes from 1 to 0, ignoring its measured height.
     */
    override fun invoke(p1: AnimatedContentTransitionScope<NavBackStackEntry>) =
        slideOutVertically(
            animationSpec = tween(500, 0),
            targetOffsetY = NavSlideOutVerticalFadeTransition44Offset.INSTANCE
        ).plus(
            fadeOut(
                animationSpec = tween(
                    durationMillis = 500,
                    delayMillis = 0
                )
            )
        )
}
