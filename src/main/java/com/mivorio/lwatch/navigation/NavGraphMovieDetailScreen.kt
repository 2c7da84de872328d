/*
 * Registers the movie detail route with a horizontal slide: the screen enters from 2000 px to the
 * right and leaves the same way, each over 500 ms.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.drama.MovieDetailScreen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import androidx.navigation.compose.composable

fun NavGraphBuilder.navGraphMovieDetailScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel
) {

    // No pop transitions are given, so Navigation Compose reuses these for back navigation and
    // pressing back also slides the screen out to the right; the 2_000 offset ignores screen
    // width, like NavGraphDelay.
    composable(
        route = Screen.MovieDetail.route,
        enterTransition = {
            slideInHorizontally(
                initialOffsetX = { 2_000 },
                animationSpec = tween(500)
            )
        },
        exitTransition = {
            slideOutHorizontally(
                targetOffsetX = { 2_000 },
                animationSpec = tween(500)
            )
        }
    ) {
        MovieDetailScreen(navController, mainViewModel, dramaViewModel)
    }
}
