/*
 * Renders the home destination. The class implements the composable destination-content function
 * type, so an instance can be passed directly as route content, and each call forwards its held
 * dependencies to homeScreen.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.lwatch.ui.home.HomeScreen as homeScreen

class NavGraphComposable2(
    private val navController: NavHostController,
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Scope and entry go unused, so no route arguments reach the screen.
        homeScreen(navController, mainViewModel, dramaViewModel)
    }
}
