/*
 * Navigates the held controller to the withdraw list route when invoked as a no-argument callback.
 */
package app.feature.amount

import androidx.navigation.NavHostController

import com.mivorio.lwatch.navigation.Screen

class OpenWithdrawListAction(
    val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.WithdrawList.route)
    }
}
