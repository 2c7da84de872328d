/*
 * Lazy list item that shows either the login panel or the balance panel, depending on the user's
 * online value.
 */
package app.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun LazyItemScope.OnlineContentItem(user: User, mainViewModel: MainViewModel, navController: NavController, onLogin: () -> Unit) {
    // Any value other than the LOGIN status shows the login panel, not only a logged-out one.
    if (user.online != UserOnlineStatusEnum.LOGIN.value) {
        loginPanel(navController, mainViewModel)
    } else {
        balancePanel(user, navController, mainViewModel, onLogin)
    }
}
