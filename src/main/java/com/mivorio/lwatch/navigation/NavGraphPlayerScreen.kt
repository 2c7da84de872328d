/*
 * Registers the player route with two required path segments, x and y, so a route like
 * Screen.Player.route + "/a/b" matches while the bare route does not.
 */
package com.mivorio.lwatch.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.drama.ui.PlayerScreen as playerScreen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import androidx.navigation.compose.composable

fun NavGraphBuilder.navGraphPlayerScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {
    composable(route = Screen.Player.route + "/{x}/{y}") {
        playerScreen(navController, mainViewModel, dramaViewModel)
    }
}
