/*
 * Builds a Scaffold whose bottom bar depends on the current navigation route. The back stack is
 * observed as Compose state, so a route change recomposes this screen and decides again whether
 * the bar is shown. The content slot is empty, so only the bottom bar has UI.
 */
package com.mivorio.lwatch.ui.recommendlist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.mivorio.lwatch.navigation.Screen
import app.ui.components.bottomNavigationBar as BottomNavigationBar
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun RecommendListScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    // 订阅当前导航条目
    val backStackEntryState: State<NavBackStackEntry?> = navController.currentBackStackEntryAsState()
    // This is null before any entry is on the back stack. The null-safe chain then gives a null
    // route, which does not equal the splash route, so the bar is shown.
    val currentBackStackEntry: NavBackStackEntry? = backStackEntryState.value
    val currentDestination: NavDestination? = currentBackStackEntry?.destination
    val currentRoute: String? = currentDestination?.route

    // 启动页不显示底部导航栏
    val isSplash: Boolean = currentRoute == Screen.Splash.route

    // The empty content lambda ignores the padding the Scaffold supplies.
    val scaffoldContent: @Composable (PaddingValues) -> Unit = { }

    Scaffold(
        bottomBar = {
            if (isSplash) {
                // Nothing is emitted here, so the bottom bar slot stays empty on the splash route.
                Unit
            } else {
                BottomNavigationBar(navController = navController, mainViewModel = mainViewModel)
            }
        },
        content = scaffoldContent
    )
}
