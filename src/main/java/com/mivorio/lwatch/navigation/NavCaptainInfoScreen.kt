/*
 * Hosts captainInfoScreen as a navigation destination through ComposableItemFunction. The
 * controller and view model are fixed at construction and handed over on each composition.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.captainInfoScreen
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction

class NavCaptainInfoScreen(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : ComposableItemFunction {


    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        // Neither the animation scope nor the back-stack entry reaches the screen, so this
        // destination reads no route arguments.
        captainInfoScreen(navController, mainViewModel)
    }
}
