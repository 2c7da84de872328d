/*
 * Builds an exit transition that skips animation when the target route contains
 * Screen.Player.route and otherwise slides content out to the offset Nav4ExitDuration returns,
 * over 500 ms.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val Nav4Exit: (AnimatedContentTransitionScope<NavBackStackEntry>).() -> ExitTransition =
    {
        if (targetState.destination.route?.contains(Screen.Player.route) == true) ExitTransition.None else slideOutHorizontally(tween(500), Nav4ExitDuration)
    }
