/*
 * Handles the result of an SMS code request. A failure is logged and shown as a long toast with
 * its error code, while a success writes the current time into the shared send-time state.
 */
package app.ui.verifyphone

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.sms.listener.UMSMSCodeListener
import java.time.LocalDateTime

class GetCodeListener(
    private val sendTimeState: MutableState<LocalDateTime?>,
    private val viewModel: MainViewModel
) : UMSMSCodeListener {
    override fun getCodeFailed(errCode: Int, errMsg: String) {
        Log.d("UMengVerifyHelper", "getCodeFailed: $errCode, $errMsg")
        // This assumes the view model's activity holds a Context, because the cast throws if it is
        // null.
        Toast.makeText(
            viewModel.activity.value as Context, "获取验证码失败: $errCode", Toast.LENGTH_LONG
        ).show()
    }

    override fun getCodeSuccess(ret: String) {
        Log.d("UMengVerifyHelper", "getCodeFSuccessed: $ret")
        val sendTime = LocalDateTime.now()
        sendTimeState.value = sendTime
    }
}
