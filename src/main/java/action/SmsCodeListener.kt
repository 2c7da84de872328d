/*
 * SMS-code callback used by PhoneLoginClick's phone flow. Both callbacks reach the UI only through
 * viewModel.activity, so when that value is null nothing happens beyond the log line. On success
 * it posts PhoneNavigationTask with id 0 to open the verify screen.
 */
package action

import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.listener.UMSMSCodeListener

class SmsCodeListener(
    val viewModel: MainViewModel,
    val navController: NavHostController,
    val phoneState: MutableState<String>
) : UMSMSCodeListener {

    override fun getCodeSuccess(response: String) {
        Log.d("UMengVerifyHelper", "getCodeFSuccessed: $response")
        val activity = viewModel.activity.value
        activity?.runOnUiThread(
            PhoneNavigationTask(navController, phoneState, 0)
        )
    }

    /**
     * Failure is logged and shown to the user.
     */
    override fun getCodeFailed(errorCode: Int, errorMessage: String) {
        Log.d("UMengVerifyHelper", "getCodeFailed: $errorCode, $errorMessage")
        val activity = viewModel.activity.value
        // The Toast uses the captured non-null activity as its Context and shows the service's
        // message text unchanged.
        activity?.runOnUiThread {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
