/*
 * Renders one welfare list item that chooses between a login prompt and a balance panel from the
 * user's online status; the item scope is not used.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.viewmodel.MainViewModel

private class ContentPanelLoginItem(
    private val user: User,
    private val mainViewModel: MainViewModel,
    private val navController: NavController,
    private val onWithdrawal: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Any online value other than the LOGIN value, including unknown ones, shows the login
        // panel.
        if (user.online != UserOnlineStatusEnum.LOGIN.value) {
            LoginPanel(mainViewModel, navController)
        } else {
            BalancePanel(user, navController, mainViewModel, onWithdrawal)
        }
    }
}
