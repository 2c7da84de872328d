/*
 * Wraps IncomeListScreen as a ComposableItemFunction, handing it the NavHostController and
 * MainViewModel captured when this object is built.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.feature.amount.IncomeListScreen
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction

internal class Nav36Content(val navController: NavHostController, val viewModel: MainViewModel) : ComposableItemFunction {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The animation scope and back stack entry go unused, so the screen sees no route
        // arguments from here.
        IncomeListScreen(navController, viewModel)
    }
}
