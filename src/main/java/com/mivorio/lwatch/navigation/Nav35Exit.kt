/*
 * Builds an exit transition that slides content horizontally out to the offset Nav35ExitDuration
 * returns, taking a 500 ms tween to get there.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val Nav35Exit: (AnimatedContentTransitionScope<NavBackStackEntry>).() -> ExitTransition =
    { -> slideOutHorizontally(tween(500), Nav35ExitDuration) }
