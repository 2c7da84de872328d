package app.ui.components

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

/** A bottom-bar tab was tapped: shows its screen, once on the back stack. */
fun componentsLaunchBlock(navController: NavHostController, screen: Screen) {
    navController.navigate(screen.route) {
        launchSingleTop = true
    }
}
