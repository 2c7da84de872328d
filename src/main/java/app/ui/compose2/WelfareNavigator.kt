/*
 * Callback that navigates the held controller to the Welfare screen's route each time it runs.
 */
package app.ui.compose2

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

internal class WelfareNavigator(val navController: NavHostController) :
    Function0<Unit> {
    override fun invoke() {
        navController.navigate(Screen.Welfare.route)
    }
}
