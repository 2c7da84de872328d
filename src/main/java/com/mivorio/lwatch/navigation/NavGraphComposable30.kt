/*
 * Shows WelfareScreen for a destination, passing along the held controller and both view models.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.welfare.WelfareScreen

class NavGraphComposable30(
    private val navController: NavHostController,
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel
) {
    /**
     * This is only an operator, so a graph needs a lambda or reference to it.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The main model goes before the drama model here, the reverse of constructor order.
        WelfareScreen(navController, mainViewModel, dramaViewModel)
    }
}
