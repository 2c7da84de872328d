/*
 * Composable content that shows the bottom navigation bar on every route except the splash screen;
 * a null route also shows the bar.
 */
package app.ui.welfare

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.components.bottomNavigationBar
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

class WelfareNavHostContent(
    private val route: String?,
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (route != Screen.Splash.route) {
            bottomNavigationBar(navController, mainViewModel)
        }
    }
}
