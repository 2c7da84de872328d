/*
 * Builds an enter transition that slides incoming content horizontally over a 500 ms tween from
 * NavGraphTransition3Offset's positive offset, so it arrives from the right.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object NavGraphTransition3 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope is unread, so every route change gets the same slide.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return slideInHorizontally(tween(durationMillis = 500), NavGraphTransition3Offset)
    }
}
