/*
 * Shows the bottom navigation bar on every route except the splash route, where nothing is
 * emitted.
 */
package app.home2

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.components.bottomNavigationBar
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

class HomeContentLambda(
    private val route: String,
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel
) {
    @Composable
    operator fun invoke() {
        // Compares plain route strings, so any route differing from the splash route string gets
        // the bar.
        if (route != Screen.Splash.route) {
            bottomNavigationBar(navController, mainViewModel)
        }
    }
}
