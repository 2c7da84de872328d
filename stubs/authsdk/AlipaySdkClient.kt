// Stands in for the Alipay SDK's OAuth step (com.alipay.sdk.app.OpenAuthTask), which needs the
// Alipay app or Alipay's servers. Like the SDK it answers on the main thread; it authorizes at
// once and hands the listener a fresh auth code for the app id and scope of the authorization url,
// which the app's backend redeems with the withdrawal.
package authsdk

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import auth.AuthListener
import java.util.UUID

class AlipaySdkClient(private val activity: Activity?) {

    fun authorize(scheme: String, bizType: Int, params: Map<String, String>, listener: AuthListener) {
        val url = params["url"]?.let(Uri::parse)
        Handler(Looper.getMainLooper()).post {
            if (activity == null || url == null) {
                listener.onAuthResult(4000, "系统异常", null)
            } else {
                listener.onAuthResult(9000, "处理成功", Bundle().apply {
                    putString("auth_code", UUID.randomUUID().toString().replace("-", ""))
                    putString("app_id", url.getQueryParameter("app_id"))
                    putString("scope", url.getQueryParameter("scope"))
                    putString("state", url.getQueryParameter("state"))
                })
            }
        }
    }
}
