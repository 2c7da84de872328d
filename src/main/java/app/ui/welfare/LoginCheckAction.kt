/*
 * On each click, runs viewModel.onWelfareAction first and then branches on the value from n_2.f.
 * Codes 1, 2 and 3 go back unchanged through onResult. Any other code either starts login or calls
 * onLoggedIn.
 */
package app.ui.welfare

import android.content.Context
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.viewmodel.MainViewModel

class LoginCheckAction(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val onResult: (Int) -> Unit,
    private val onLoggedIn: () -> Unit,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        viewModel.onWelfareAction()
        when (n_2.f(context, viewModel)) {
            1 -> onResult(1)
            2 -> onResult(2)
            3 -> onResult(3)
            0 -> {
                // A null user also lands here, since the safe call yields null and that differs
                // from the LOGIN value. Such a user gets loading and a login-token request, while
                // a logged-in user goes straight to onLoggedIn.
                if (viewModel.userLiveData.value?.online != UserOnlineStatusEnum.LOGIN.value) {
                    viewModel.setLoading(true)
                    viewModel.loginVerifyLiveData.value?.requestLoginToken()
                } else {
                    onLoggedIn()
                }
            }
            else -> {
                if (viewModel.userLiveData.value?.online != UserOnlineStatusEnum.LOGIN.value) {
                    viewModel.setLoading(true)
                    viewModel.loginVerifyLiveData.value?.requestLoginToken()
                } else {
                    onLoggedIn()
                }
            }
        }
    }
}
