/*
 * Registers the playground route, which slides in from the right and slides out to the right
 * unless it is heading to a player route.
 */
package com.mivorio.lwatch.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import androidx.navigation.compose.composable
import com.mivorio.lwatch.ui.playground.PlayGroundScreen as playGroundScreen

fun NavGraphBuilder.navGraphPlayGroundScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {
    // Leaving for the player has no exit animation, while other exits, including back, slide out.
    composable(
        route = Screen.PlayGround.route,
        enterTransition = NavGraphSlideIn,
        exitTransition = NavGraphSlideOutUnlessPlayer
    ) {
        playGroundScreen(navController, mainViewModel, dramaViewModel)
    }
}
