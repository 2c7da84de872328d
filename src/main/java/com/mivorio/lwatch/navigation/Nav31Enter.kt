/*
 * Builds an enter transition in which incoming content slides horizontally from the offset
 * Nav31EnterDuration returns to its resting place over a 500 ms tween.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val Nav31Enter: (AnimatedContentTransitionScope<NavBackStackEntry>).() -> EnterTransition =
    { -> slideInHorizontally(tween(500), Nav31EnterDuration) }
