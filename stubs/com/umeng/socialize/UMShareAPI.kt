// Stand-in for Umeng Share's UMShareAPI (not served by any registry): WeChat sign-in. The WeChat
// account on the device (its open id) authorizes the app's WeChat id (PlatformConfig.setWeixin),
// WeChat's OAuth (backend.WeChatGateway) issues a code, and WeChat answers as it does: it opens the
// app's wxapi.WXEntryActivity with the code, whose WXCallbackActivity hands it to the waiting listener.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import backend.WeChatGateway
import com.umeng.socialize.bean.SHARE_MEDIA

class UMShareAPI private constructor(private val context: Context) {
    /** Signs in with the platform: the listener gets the authorization code ("code"), or an error. */
    fun getPlatformInfo(activity: Activity?, platform: SHARE_MEDIA, listener: UMAuthListener) {
        listener.onStart(platform)
        val appId = PlatformConfig.getKeys(platform.name)?.get(0)
        if (platform != SHARE_MEDIA.WEIXIN || appId == null) return listener.onError(platform, ACTION_AUTH, IllegalStateException("$platform not configured"))
        val openId = "wx_" + (Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "device")
        waiting = listener
        val answer = Intent().setClassName(context.packageName, context.packageName + ".wxapi.WXEntryActivity")
            .putExtra("code", WeChatGateway.authorize(appId, openId)).putExtra("openid", openId)
        if (activity != null) activity.startActivity(answer) else context.startActivity(answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val ACTION_AUTH = 0
        /** The sign-in that waits for WeChat's answer. */
        private var waiting: UMAuthListener? = null

        @JvmStatic
        fun get(context: Context): UMShareAPI = UMShareAPI(context.applicationContext ?: context)

        /** WeChat's answer, as its entry activity got it, to the sign-in that waits for it. */
        @JvmStatic
        fun onWeChatAnswer(answer: Intent) {
            val code = answer.getStringExtra("code") ?: return
            val listener = waiting ?: return
            waiting = null
            listener.onComplete(SHARE_MEDIA.WEIXIN, ACTION_AUTH, mapOf("code" to code, "openid" to answer.getStringExtra("openid").orEmpty()))
        }
    }
}
