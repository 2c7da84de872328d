/*
 * Dispatches a composable call to one of twelve screens, chosen by the integer variant, and passes
 * each screen the same navigation controller and main view model. invoke receives a composer and a
 * changed mask, but the mask it hands on is built through updateChangedFlags from the flags
 * captured at construction, with the lowest bit set. The three-argument constructor takes the view
 * model first, swaps the first two arguments into the primary constructor and fixes the variant at
 * 5.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.compose.lambdas.AccountSecretScreen
import app.ui.clearcache.clearCacheScreen
import app.ui.components.bottomNavigationBar
import app.ui.deleteuser.DeleteUserScreen
import app.ui.deleteuser.OperationPanel
import app.ui.eatsubsidy.EatSubsidyScreen
import action.InputPhoneScreen
import settings.SettingsScreen
import app.ui.verifyphone.verifyPhoneCodeScreen
import app.ui.withdrawprogress.WithdrawProgressScreen
import app.ui.wxlogin.wxLoginScreen

class NavScreenLambda(
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val flags: Int,
    private val variant: Int
) {
    /**
     * Variant 5 selects OperationPanel in invoke, so this constructor always builds that screen.
     */
    constructor(viewModel: MainViewModel, navController: NavHostController, flags: Int) :
        this(navController, viewModel, flags, 5)

    operator fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is not used; flags or 1 always sets bit 0, so flags 6
        // becomes 7 before updateChangedFlags runs.
        val updated = updateChangedFlags(flags or 1)
        // Values 0 to 10 map to one screen each; any other value, negative included, shows
        // wxLoginScreen.
        when (variant) {
            0 -> AboutScreen(updated, composer, navController, viewModel)
            1 -> AccountSecretScreen(updated, composer, navController, viewModel)
            2 -> clearCacheScreen(updated, composer, navController, viewModel)
            3 -> bottomNavigationBar(updated, composer, navController, viewModel)
            4 -> DeleteUserScreen(updated, composer, navController, viewModel)
            5 -> OperationPanel(updated, composer, navController, viewModel)
            6 -> EatSubsidyScreen(updated, composer, navController, viewModel)
            7 -> InputPhoneScreen(updated, composer, navController, viewModel)
            8 -> SettingsScreen(updated, composer, navController, viewModel)
            9 -> verifyPhoneCodeScreen(updated, composer, navController, viewModel)
            10 -> WithdrawProgressScreen(updated, composer, navController, viewModel)
            else -> wxLoginScreen(updated, composer, navController, viewModel)
        }
    }
}
