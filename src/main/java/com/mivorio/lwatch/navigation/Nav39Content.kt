/*
 * Wraps WithdrawListScreen as a ComposableItemFunction, passing on the controller and view model
 * supplied to the constructor.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.wallet.WithdrawListScreen
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableItemFunction

internal class Nav39Content(val navController: NavHostController, val viewModel: MainViewModel) : ComposableItemFunction {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both parameters are ignored, so any arguments in the back stack entry never reach the
        // screen.
        WithdrawListScreen(navController, viewModel)
    }
}
