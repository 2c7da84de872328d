package com.mivorio.lwatch.sdk.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mivorio.lwatch.viewmodel.MainViewModel

/** Starts the ad SDK (CSJ with GroMore mediation); once it has started, the drama SDK starts. */
fun initCsjMediationAdSdk(context: Context, mainViewModel: MainViewModel) {
    val config = TTAdConfig.Builder()
        .appId("YOUR_CSJ_APP_ID")
        .appName("洋葱剧场")
        .useMediation(true)
        .themeStatus(0)
        .debug(true)
        .supportMultiProcess(true)
        .build()
    TTAdSdk.init(context, config)
    TTAdSdk.start(CsjMediationInitCallback(context, mainViewModel))
}
