/*
 * Defers drawing a full navigation screen until the lambda is invoked. The screen is chosen by
 * kind and receives the controller and view model captured at construction.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.feature.amount.IncomeListScreen
import app.ui.compose2.IncomeDetailScreen
import app.wallet.WithdrawListScreen
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class NavScreenLambda(private val navController: NavHostController, private val viewModel: MainViewModel, private val modifier: Modifier,private val flagsBase: Int, private val extraFlags: Int,private val kind: Int,) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 is the only branch that does not receive the stored modifier.
                captainInfoScreen(navController, viewModel)
            }
            1 -> {
                IncomeDetailScreen(navController, viewModel, modifier)
            }
            2 -> {
                IncomeListScreen(navController, viewModel, modifier)
            }
            else -> {
                // Every kind other than 0, 1 and 2 shows the withdraw list screen.
                WithdrawListScreen(navController, viewModel, modifier)
            }
        }
    }
}
