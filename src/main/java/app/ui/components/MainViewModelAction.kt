/*
 * Runs one fixed MainViewModel action chosen by an integer code, so one zero-argument lambda type
 * serves many callbacks. Several codes do the same thing: 1, 6 and 13 each set the login state to
 * false, 9 and 10 clear loading, and 11 and 12 clear the splash ad flag. Any code outside 0 to 13
 * falls through to the last branch.
 */
package app.ui.components

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.data.model.UserOptLogType
import com.mivorio.lwatch.viewmodel.MainViewModel
import java.util.ArrayList
import kotlin.jvm.internal.Lambda
import app.home.ClearLoadingFlagTask

class MainViewModelAction(
    private val action: Int,
    private val viewModel: MainViewModel
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> viewModel.showAppSignPop.value = false
            1 -> viewModel.setLoginState(false)
            2 -> viewModel.showAppSignPop.value = true
            3 -> viewModel.showDialogPermission.value = true
            4 -> viewModel.showDialogPermission.value = false
            5 -> viewModel.loadingLiveData.postValue(false)
            6 -> viewModel.setLoginState(false)
            // Loading is set to true before the task is launched; since the task runs in
            // viewModelScope, it is cancelled if the view model is cleared.
            7 -> {
                viewModel.setLoading(true)
                viewModel.viewModelScope.launch { ClearLoadingFlagTask(viewModel).execute() }
            }

            // Records policy acceptance: it sends the confirm log, sets both policy flags, then
            // saves agree_policy as true in the private AppPrefs file; apply writes to disk in the
            // background.
            8 -> {
                viewModel.sendOptLog(
                    UserOptLog(appid = "1776172482538024962", optType = UserOptLogType.CONFIRM_PRIVICY.value)
                )
                viewModel.agreePolicyLiveData.value = true
                viewModel.policyConfirmed.value = true
                viewModel.appContext
                    .getSharedPreferences("AppPrefs", 0).edit().putBoolean("agree_policy", true).apply()
            }

            9 -> viewModel.setLoading(false)
            10 -> viewModel.setLoading(false)
            11 -> viewModel.setSplashAdFlag(false)
            12 -> viewModel.setSplashAdFlag(false)
            13 -> viewModel.setLoginState(false)
            else -> {
                // The list is emptied before refreshSignList runs, so observers see an empty sign
                // list until the refresh fills it again.
                viewModel.clearLoading()
                viewModel.signList.value = ArrayList()
                viewModel.refreshSignList()
            }
        }
    }
}
