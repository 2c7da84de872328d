/*
 * Exit transition keyed on the route being navigated to: a player route gets no exit animation,
 * and anything else gets the 500 ms, 2000 px slide to the right.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object NavGraphSlideOutUnlessPlayer :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(
        value: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        // This is a substring test on the route pattern, so the player pattern with its /{x}/{y}
        // suffix still matches, and a null route compares as not true and slides out.
        return if (value.targetState.destination.route?.contains(Screen.Player.route) == true)
            ExitTransition.None
        else
            slideOutHorizontally(
                targetOffsetX = NavGraphDelay,
                animationSpec = tween(500)
            )
    }
}
