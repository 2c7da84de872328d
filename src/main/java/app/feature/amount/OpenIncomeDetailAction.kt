/*
 * Navigates the held controller to the income detail route when invoked as a no-argument callback.
 */
package app.feature.amount

import androidx.navigation.NavHostController

import com.mivorio.lwatch.navigation.Screen

class OpenIncomeDetailAction(
    val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.IncomeDetail.route)
    }
}
