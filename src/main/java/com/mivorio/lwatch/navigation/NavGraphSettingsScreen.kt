/*
 * Registers the settings route, which receives only the controller and MainViewModel, and enters
 * from and leaves toward the right with the plain 2000 px, 500 ms slide pair.
 */
package com.mivorio.lwatch.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import androidx.navigation.compose.composable
import settings.SettingsContent

fun NavGraphBuilder.navGraphSettingsScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel
) {
    composable(
        route = Screen.Settings.route,
        enterTransition = NavGraphSlideInPlain,
        exitTransition = NavGraphSlideOutPlain
    ) {
        SettingsContent(navController, mainViewModel)
    }
}
