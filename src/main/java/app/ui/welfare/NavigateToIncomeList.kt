/*
 * A no-argument callback that pushes the income list route onto the given navigation controller.
 */
package app.ui.welfare

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

class NavigateToIncomeList(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.IncomeList.route)
    }
}
