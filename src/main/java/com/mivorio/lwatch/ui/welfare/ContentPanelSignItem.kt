/*
 * Wraps the sign-in panel as a lazy-list item: invoke always passes the user, sign records,
 * navigation, main view model and show-sign callback straight to SignPanel, ignoring the item
 * scope.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserSign
import com.mivorio.lwatch.viewmodel.MainViewModel

private class ContentPanelSignItem(
    private val user: User,
    private val userSignList: List<UserSign>,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val onShowSign: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SignPanel(
            user,
            userSignList,
            navController,
            mainViewModel,
            onShowSign,
        )
    }
}
