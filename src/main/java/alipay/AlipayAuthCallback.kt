/*
 * Turns a payment-authorization result into a withdrawal request. onAuthResult logs the result
 * code, message and bundle entries, and then, if the bundle holds an auth code, builds a
 * WithdrawInfoRequest for the stored amount and passes it to the view model's requestWithdraw.
 */
package alipay

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.mivorio.lwatch.data.model.WithdrawInfoRequest
import com.mivorio.lwatch.data.model.WithdrawPlatform
import com.mivorio.lwatch.viewmodel.MainViewModel
import auth.AuthListener
import java.lang.ref.WeakReference

class AlipayAuthCallback(
    val activityRef: WeakReference<Activity>,
    val amount: Double,
    val viewModel: MainViewModel
) : AuthListener {
    override fun onAuthResult(errorCode: Int, errorMsg: String?, authBundle: Bundle?) {
        // Returns without logging or requesting once the activity has been collected.
        activityRef.get() ?: return
        val info = buildString {
            append("结果码: ").append(errorCode).append("\n")
            append("结果信息: ").append(errorMsg).append("\n")
            append("结果数据: ").append(authBundle?.let {
                buildString {
                    for (key in it.keySet()) {
                        // The auth_code value is logged as *** so it never reaches logcat.
                        append(key).append("=>").append(if (key == "auth_code") "***" else it[key]).append("\n")
                    }
                }
            } ?: "null")
        }
        Log.d("AlipayAuth", info)
        // Without an auth code there is nothing to withdraw with, so no request is sent.
        val authCode = authBundle?.getString("auth_code").orEmpty()
        if (authCode.isEmpty()) return
        // openId stays empty for this platform.
        val request = WithdrawInfoRequest(
            authCode = authCode,
            payPlatform = WithdrawPlatform.ALIPAY.value,
            amount = amount,
            openId = ""
        )
        viewModel.requestWithdraw(request)
    }
}
