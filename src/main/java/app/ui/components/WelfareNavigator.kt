/*
 * Navigates the held controller to the welfare route every time it is invoked.
 */
package app.ui.components

import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

class WelfareNavigator(private val navController: NavController) {

    operator fun invoke() {
        navController.navigate(Screen.Welfare.route)
    }
}
