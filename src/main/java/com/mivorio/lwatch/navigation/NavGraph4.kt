/*
 * Wraps the NavGraph composable as a reusable composable function object that holds its
 * controller, padding and view model.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel

class NavGraph4(
    private val navController: NavHostController,
    private val paddingValues: PaddingValues,
    private val mainViewModel: MainViewModel
) : @Composable () -> Unit {

    /**
     * Calling invoke composes NavGraph with the captured values.
     */
    @Composable
    override fun invoke() {
        NavGraph(navController, paddingValues, mainViewModel)
    }
}
