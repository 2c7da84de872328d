/*
 * SMS-code callback attached by SendCodeAction. On success it navigates to the verify screen
 * through PhoneNavigationTask with id 2, which falls into that task's else branch and uses
 * OPTIONS_THIRD. On failure it passes the error code to SmsCodeFailedTask with id 2. Both steps
 * require a non-null viewModel.activity.
 */
package action

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.listener.UMSMSCodeListener

class SmsCodeSendListener(
    val viewModel: MainViewModel,
    val navController: NavHostController,
    val phoneState: MutableState<String>
) : UMSMSCodeListener {

    override fun getCodeSuccess(response: String) {
        Log.d("UMengVerifyHelper", "getCodeFSuccessed: $response")
        val activity = viewModel.activity.value
        activity?.runOnUiThread(
            PhoneNavigationTask(navController, phoneState, 2)
        )
    }

    override fun getCodeFailed(errorCode: Int, errorMessage: String) {
        // Failure is logged; as in SmsCodeRetryListener, SmsCodeFailedTask then clears loading and shows it.
        Log.d("UMengVerifyHelper", "getCodeFailed: $errorCode, $errorMessage")
        // The ?. call skips posting the task entirely when no activity is set, so in that case the
        // failure appears only in the log.
        viewModel.activity.value?.runOnUiThread(SmsCodeFailedTask(viewModel, errorCode, 2))
    }
}
