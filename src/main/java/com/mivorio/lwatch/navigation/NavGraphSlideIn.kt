/*
 * Enter transition that starts content 2000 px right of its place, whatever width NavGraphDelay is
 * given, and slides it in over 500 ms; it builds the same transition as NavGraphSlideInPlain.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object NavGraphSlideIn : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition>
{
    override fun invoke(
        value: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        return slideInHorizontally(
            initialOffsetX = NavGraphDelay,
            animationSpec = tween(500)
        )
    }
}
