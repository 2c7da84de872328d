/*
 * Registers the splash route, which NavGraph uses as the start destination, showing splashScreen
 * with the controller and both view models and no transitions of its own.
 */
package com.mivorio.lwatch.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.mivorio.lwatch.ui.splash.SplashScreen as splashScreen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import androidx.navigation.compose.composable

fun NavGraphBuilder.navGraphSplashScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {
    composable(route = Screen.Splash.route) {
        splashScreen(navController, mainViewModel, dramaViewModel)
    }
}
