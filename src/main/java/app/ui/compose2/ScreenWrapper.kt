/*
 * Renders one of four user screens chosen by kind. Each screen is given the same user, navigation
 * controller, view model and click callback.
 */
package app.ui.compose2

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.ui.pages.UserPage
import app.ui.panels.UserPanel
import app.ui.screens.UserScreen
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class ScreenWrapper(
    val kind: Int,
    val user: User,
    val navController: NavController,
    val viewModel: MainViewModel,
    val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Kind 0 gives BalancePanel, 1 gives UserPanel and 2 gives UserScreen. Any other value,
        // negatives included, falls through to UserPage.
        when (kind) {
            0 -> BalancePanel(
                user,
                navController,
                viewModel,
                onClick
            )
            1 -> UserPanel(
                user,
                navController,
                viewModel,
                onClick
            )
            2 -> UserScreen(
                user,
                navController,
                viewModel,
                onClick
            )
            else -> UserPage(
                user,
                navController,
                viewModel,
                onClick
            )
        }
    }
}
