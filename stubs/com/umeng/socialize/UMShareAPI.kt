// Stand-in for Umeng Share's UMShareAPI (not served by any registry): WeChat sign-in. The WeChat
// account on the device (its open id) authorizes the app's WeChat id (PlatformConfig.setWeixin) and
// WeChat's OAuth (backend.WeChatGateway) hands back a code, as WeChat does through Umeng's callback.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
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
        listener.onComplete(platform, ACTION_AUTH, mapOf("code" to WeChatGateway.authorize(appId, openId), "openid" to openId))
    }

    companion object {
        const val ACTION_AUTH = 0

        @JvmStatic
        fun get(context: Context): UMShareAPI = UMShareAPI(context.applicationContext ?: context)
    }
}
