/*
 * Click handler that resets the app version, then forwards a choice, starts login, or opens the
 * eat-subsidy route.
 */
package app.ui.welfare

import android.content.Context
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

class LoginClickAction(
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val onSelect: (Int) -> Unit,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        mainViewModel.resetAppVersion()
        // Results 1, 2 and 3 go straight to onSelect; any other value falls through to the login
        // check below.
        when (n_2.f(context, mainViewModel)) {
            1 -> onSelect(1)
            2 -> onSelect(2)
            3 -> onSelect(3)
            else -> {
                val user = mainViewModel.userLiveData.value
                // A null user counts as not logged in, so the handler shows loading and requests a
                // login token.
                if (user?.online != UserOnlineStatusEnum.LOGIN.value) {
                    mainViewModel.setLoading(true)
                    mainViewModel.loginVerifyLiveData.value?.requestLoginToken()
                } else {
                    navController.navigate(
                        Screen.EatSubsidy.route,
                        builder = NavOptionsLambda.NAV_0,
                    )
                }
            }
        }
    }
}
