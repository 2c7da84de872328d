/*
 * Registers the drama route, which shows dramaScreen with the shared controller and both view
 * models; it sets no transitions of its own, leaving those to the host.
 */
package com.mivorio.lwatch.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import drama.dramaScreen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import androidx.navigation.compose.composable

fun NavGraphBuilder.navGraphDramaScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {
    composable(route = Screen.Drama.route) {
        dramaScreen(navController, mainViewModel, dramaViewModel)
    }
}
