/*
 * Wraps WelfarePanel as a composable (LazyItemScope) -> Unit so it can serve as one lazy list
 * item. The user, main view model and nav controller are captured when the item is built.
 */
package com.mivorio.lwatch.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel

// 福利面板项类
private class WelfareItem(
    private val user: User,
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The scope is ignored, and each recomposition passes the same captured values.
        WelfarePanel(
            user = user,
            mainViewModel = mainViewModel,
            navController = navController
        )
    }
}
