package alipay

import android.content.Context
import android.util.Log
import com.umeng.message.IUmengRegisterCallback

/** Umeng push's registration answer: the device token is kept (AppPrefs "push_device_token"). */
class PushRegisterCallback(private val helper: LoginVerifyHelper) : IUmengRegisterCallback {
    override fun onSuccess(deviceToken: String) {
        Log.d("UMengVerifyHelper", "push register success: $deviceToken")
        helper.viewModel.appContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putString("push_device_token", deviceToken).apply()
    }

    override fun onFailure(code: String, message: String) {
        Log.d("UMengVerifyHelper", "push register failed: $code, $message")
    }
}
