package app.ui.components

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

/**
 * A bottom-bar tab was tapped: shows its screen, once on the back stack. The tabs opened before it
 * are popped back to Home, the root once Splash has gone, so Back from a tab returns Home.
 */
fun componentsLaunchBlock(navController: NavHostController, screen: Screen) {
    navController.navigate(screen.route) {
        popUpTo(Screen.Home.route)
        launchSingleTop = true
    }
}
