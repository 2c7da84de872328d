/*
 * SMS-code callback that opens the verify screen through PhoneNavigationTask on success and hands
 * the error code to SmsCodeFailedTask on failure, both with id 1. Apart from logging, both steps
 * are skipped when viewModel.activity holds null.
 */
package action

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.listener.UMSMSCodeListener

class SmsCodeRetryListener(
    val viewModel: MainViewModel,
    val navController: NavHostController,
    val phoneState: MutableState<String>
) : UMSMSCodeListener {

    override fun getCodeSuccess(response: String) {
        Log.d("UMengVerifyHelper", "getCodeFSuccessed: $response")
        val activity = viewModel.activity.value
        // Id 1 makes PhoneNavigationTask pass NavOptionsInit.OPTIONS_SECOND to navigate.
        activity?.runOnUiThread(
            PhoneNavigationTask(navController, phoneState, 1)
        )
    }

    override fun getCodeFailed(errorCode: Int, errorMessage: String) {
        Log.d("UMengVerifyHelper", "getCodeFailed: $errorCode, $errorMessage")
        val activity = viewModel.activity.value
        // Unlike the other listeners, failures also pass errorCode to SmsCodeFailedTask on the UI thread.
        activity?.runOnUiThread(
            SmsCodeFailedTask(viewModel, errorCode, 1)
        )
    }
}
