/*
 * Click action that opens the income list for a logged-in user and otherwise asks the main view
 * model's login verifier to request a token.
 */
package profile

import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel
import alipay.VerifyLoginController

internal class LoginNavigationAction(
    private val user: User,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        // Login is judged from the user snapshot taken at construction, by comparing its online
        // field with the raw value of the LOGIN enum entry.
        if (user.online == UserOnlineStatusEnum.LOGIN.value) {
            navController.navigate(Screen.IncomeList.instance.route)
        } else {
            (mainViewModel.verifyLoginController.value as VerifyLoginController?)?.requestLoginToken()
        }
    }
}
