/*
 * Draws a bottom navigation bar for five fixed screens. It reads the current route from the
 * controller's back stack as Compose state, so the bar recomposes after each navigation, then
 * hands screens, route and controller to BottomNavigationRowContent inside the bar's row.
 */
package app.ui.components

import androidx.compose.material.BottomNavigation
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun bottomNavigationBar(
    navController: NavHostController, mainViewModel: MainViewModel
) {
    // The list order is the order in which screens reach the row content.
    val screens = listOf<Screen>(
        Screen.Home,
        Screen.CollectList,
        Screen.RecommendList,
        Screen.Welfare,
        Screen.Profile
    )
    // This stays null until the controller has a back stack entry.
    val backStackEntry: NavBackStackEntry? = navController.currentBackStackEntryAsState().value
    val route: String? = backStackEntry?.destination?.route
    // The scope is cancelled when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val showTopBanner = mainViewModel.showTopBanner.value
    BottomNavigation(
        backgroundColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        elevation = 8.dp
    ) {
        // The row content is supplied by the screen lambda
        // The row's icon padding takes its default (null); showTopBanner is the player's banner flag.
        BottomNavigationRowContent(screens, route.orEmpty(), null, coroutineScope, navController)(this)
    }
}
