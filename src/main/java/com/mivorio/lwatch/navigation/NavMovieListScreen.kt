/*
 * Hosts MovieListScreen as a navigation destination that needs both the main and drama view
 * models. All three dependencies are fixed at construction, and the route's back-stack entry is
 * ignored.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.drama.ui2.MovieListScreen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction

class NavMovieListScreen(
    private val navController: NavHostController,
    private val mDramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel
) : ComposableItemFunction {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        // The call passes mainViewModel before mDramaViewModel, the reverse of the constructor's
        // order, so keep the positions matched to MovieListScreen's parameters.
        MovieListScreen(navController, mainViewModel, mDramaViewModel)
    }
}
