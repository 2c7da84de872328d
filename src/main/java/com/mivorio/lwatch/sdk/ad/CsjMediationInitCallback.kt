/*
 * Reacts to TTAdSdk initialisation. Failure is only logged. Success initialises and starts DJXSdk
 * with a debug config and CsjToastController, then requests the first feed ad, so that request
 * only happens after the ad SDK has started.
 */
package com.mivorio.lwatch.sdk.ad

import android.content.Context
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mivorio.lwatch.sdk.drama.CsjToastController
import com.mivorio.lwatch.sdk.drama.DjSdkStartListener
import com.mivorio.lwatch.viewmodel.MainViewModel

class CsjMediationInitCallback(
    val context: Context,
    val mainViewModel: MainViewModel,
) : TTAdSdk.Callback {
    override fun fail(code: Int, msg: String?) {
        Log.d("initCsjMediationAdSdk", "TTAdSdk init faild: $code: $msg")
    }

    override fun success() {
        Log.d("initCsjMediationAdSdk", "TTAdSdk init success")
        val cxt = context
        val config =
            DJXSdkConfig.Builder()
                .debug(true)
                .toastController(CsjToastController())
                .build()
        // DJXSdk is initialised with the named settings asset before start, and start reports back
        // through DjSdkStartListener.
        DJXSdk.init(cxt, "SDK_Setting_5556281.json", config)
        DJXSdk.start(DjSdkStartListener(mainViewModel))
        loadFeedAd(
            adId = "103221232",
            mainViewModel = mainViewModel,
        )
    }
}
