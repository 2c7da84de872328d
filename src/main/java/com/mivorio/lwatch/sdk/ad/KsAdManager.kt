/*
 * Holds app-wide ad state and loads and shows reward videos through the KsAdSDK. requestRewardAd
 * asks the SDK load manager for one ad id, keeps the first ad returned and reports through a
 * Boolean callback whether an ad was filled. showRewardVideoAd later plays that stored ad. The
 * fields are shared mutable state: loaders write them, KsInterstitialLoadListener sets
 * interstitialAd, and TryNextAdCallback and RewardInteractionListener set ecpm. A load must
 * therefore succeed before anything can be shown.
 */
package com.mivorio.lwatch.sdk.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.viewmodel.MainViewModel

object KsAdManager {
    /**
     * A successful load replaces this ad, while an error leaves the previous one in place.
     */
    var rewardVideoAd: KsRewardVideoAd? = null
    var interstitialAd: KsInterstitialAd? = null
    /**
     * Stays 0F until a config or a verified reward sets it, and it is later sent as the reward
     * amount.
     */
    var ecpm : Float = 0F

    fun  requestRewardAd(context: Context, adId: Long, onSuccess: (Boolean) -> Unit) {
        val scene = KsScene.Builder(adId).build()
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {

            override fun onError(code: Int, msg: String) {
                Log.d("KsAdManager", "No Ad: $msg")
                // Reporting false lets a TryNextAdCallback move on to the next configured ad id.
                onSuccess(false)
            }

            override fun onRewardVideoAdLoad(ksRewardVideoAds: List<KsRewardVideoAd>?) {
                // Only the first ad of a non-empty list is kept, and a null or empty list counts
                // as no fill.
                if (!ksRewardVideoAds.isNullOrEmpty()) {
                    rewardVideoAd = ksRewardVideoAds[0]
                    Log.d("KsAdManager", "Has Ad")
                    onSuccess(true)
                } else {
                    Log.d("KsAdManager", "No Ad")
                    onSuccess(false)
                }
            }

            // Left empty, so only onRewardVideoAdLoad stores an ad.
            override fun onRewardVideoResult(results: List<KsRewardVideoAd>?) {
            }


        })
    }

    /**
     * Shows the reward video loaded last (requestRewardAd); RewardInteractionListener claims its
     * reward for adPosInfo. Nothing shows when no ad is loaded or it has played already.
     */
    fun showRewardVideoAd(activity: Activity, mainViewModel: MainViewModel, adPosInfo: AdPosInfo) {
        val ad = rewardVideoAd ?: return
        if (!ad.isAdEnable) return
        // The listener is attached before playback starts, so it receives every event of this
        // showing.
        ad.setRewardAdInteractionListener(RewardInteractionListener(activity, adPosInfo, mainViewModel))
        ad.showRewardVideoAd(activity, KsVideoPlayConfig.Builder().build())
    }
}
