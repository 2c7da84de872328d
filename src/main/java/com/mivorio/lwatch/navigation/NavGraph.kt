/*
 * Sets up the app's navigation host. It starts at the splash route, is padded by the given
 * PaddingValues, and uses no animation as the host-wide default. The route registrations come from
 * the value returned by NavGraph3, which is called with the host's builder scope.
 */
package com.mivorio.lwatch.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.zenrevan.AnimatedNavHost
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.DramaViewModelFactory
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun NavGraph(
    navController: NavHostController,
    paddingValues: PaddingValues,
    mainViewModel: MainViewModel
) {

    // viewModel keeps one instance per ViewModelStoreOwner, so the factory runs only on first
    // creation and the same DramaViewModel survives recomposition and is handed to the screens.
    val dramaViewModel: DramaViewModel = viewModel(
        factory = DramaViewModelFactory()
    )
    val density = LocalDensity.current

    AnimatedNavHost(
        navController = navController,
        startDestination = Screen.Splash.route,
        modifier = Modifier.padding(paddingValues),
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        }
    ) {
        NavGraph3(navController, dramaViewModel, mainViewModel)(this)
    }

}
