/*
 * Turns a title-bar composable into a no-argument composable lambda. Kind picks which title to
 * draw, and that title receives the controller and back action captured at construction.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.feature.amount.IncomeListTitle
import app.ui.compose2.IncomeDetailTitle
import app.wallet.WithdrawListTitle

internal class NavControllerComposableLambda(
    private val navController: NavController, private val onBack: () -> Unit,
    private val changedFlags: Int,
    private val kind: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Kind 0 calls the lowercase function in this package, kind 1 the one imported from
        // compose2.
        when (kind) {
            0 -> incomeDetailTitle(navController, onBack)
            1 -> IncomeDetailTitle(navController, onBack)
            2 -> IncomeListTitle(navController, onBack)
            else -> WithdrawListTitle(navController, onBack)
        }
    }
}
