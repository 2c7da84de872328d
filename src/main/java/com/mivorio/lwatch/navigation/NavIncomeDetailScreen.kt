/*
 * Hosts IncomeDetailScreen as a navigation destination through ComposableItemFunction. The
 * controller and view model are fixed at construction and handed over on each composition.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.compose2.IncomeDetailScreen
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction

class NavIncomeDetailScreen(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) : ComposableItemFunction {


    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        // Both invoke parameters are ignored, so route arguments or animation state never reach
        // this screen.
        IncomeDetailScreen(navController, mainViewModel)
    }
}
