/*
 * Builds an enter transition that slides content vertically from the offset Nav43EnterDuration
 * returns while fading it in; the plus operator runs both effects together, each over 500 ms.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val Nav43Enter: (AnimatedContentTransitionScope<NavBackStackEntry>).() -> EnterTransition =
    { -> slideInVertically(tween(500), Nav43EnterDuration) + fadeIn(tween(500)) }
