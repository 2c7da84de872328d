/*
 * Shows DeleteUserScreen for a destination, passing along the held controller and main view model.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.deleteuser.DeleteUserScreen

class NavGraphComposable29(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) {
    /**
     * This is only an operator and not a function-type subtype, so a graph needs a lambda or
     * reference to it. Both parameters go unused.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        DeleteUserScreen(navController, mainViewModel)
    }
}
