/*
 * Click handler for the account settings item that branches on the current user. With no user it
 * does nothing. A user whose online value equals UserOnlineStatusEnum.LOGIN.value is sent to the
 * AccountSecret screen, and any other user goes through MainViewModel.login with the same
 * NavHostController.
 */
package settings

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class AccountClickAction(
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val userState: State<User?>
) : Function0<Unit> {
    override fun invoke() {
        val defaultUser = userState.value
        if (defaultUser != null) {
            if (defaultUser.online == UserOnlineStatusEnum.LOGIN.value) {
                navController.navigate(Screen.AccountSecret.instance.route)
            } else {
                // The given code's tracker (pauseProgress.startVerify) is the one-click sign-in: MainViewModel.login starts it.
                viewModel.login(navController)
            }
        }
    }
}
