/*
 * Entering slide from the right over 500 ms, starting at NavGraphDelay's fixed 2000 px offset.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object NavGraphSlideInPlain : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition>
{
    override fun invoke(
        value: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        // With a width of 1080 px the content starts fully hidden; with 2400 px its leftmost 400
        // px show from the first frame.
        return slideInHorizontally(
            initialOffsetX = NavGraphDelay,
            animationSpec = tween(500)
        )
    }
}
