/*
 * Builds an exit transition that slides outgoing content horizontally over a 500 ms tween toward
 * NavGraphTransition22Offset's positive offset, which moves it off to the right.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object NavGraphTransition22 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The scope is unread, so every route change gets the same slide.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return slideOutHorizontally(tween(durationMillis = 500), NavGraphTransition22Offset)
    }
}
