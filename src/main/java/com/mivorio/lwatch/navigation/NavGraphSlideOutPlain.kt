/*
 * Exit transition that moves content right by NavGraphDelay's fixed 2000 px over 500 ms; Settings
 * uses it both when leaving forward and when popped, since no pop transition is set.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object NavGraphSlideOutPlain : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition>
{
    override fun invoke(
        value: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        return slideOutHorizontally(
            targetOffsetX = NavGraphDelay,
            animationSpec = tween(500)
        )
    }
}
