/*
 * Handles an interstitial ad request. When ads load, it stores the first one in
 * KsAdManager.interstitialAd and shows it at once. Request errors and the fill count are only
 * logged.
 */
package com.mivorio.lwatch.sdk.ad

import android.util.Log
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsVideoPlayConfig

class KsInterstitialLoadListener : KsLoadManager.InterstitialAdListener {
    override fun onError(code: Int, msg: String?) {
        Log.e("KsAdManager", "插屏广告请求失败: $msg")
    }

    override fun onInterstitialAdLoad(ksInterstitialAds: List<KsInterstitialAd?>?) {
        if (!ksInterstitialAds.isNullOrEmpty()){
            KsAdManager.interstitialAd = ksInterstitialAds[0]
            Log.d("KsAdManager", "插屏广告请求成功: ${KsAdManager.interstitialAd!!.ecpm}")

            val videoPlayConfig = KsVideoPlayConfig.Builder().build()

            // Shows the ad as soon as it loads, with no separate show call.
            KsAdManager.interstitialAd!!.showInterstitialAd(null,videoPlayConfig)
        }
    }

    override fun onRequestResult(count: Int) {
        // Logs how many ads the request filled.
        Log.e("KsAdManager", "插屏广告请求填充个数 $count")

    }
}
