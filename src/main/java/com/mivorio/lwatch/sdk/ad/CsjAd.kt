/*
 * Top-level helpers that request ads from TTAdSdk and route the results into MainViewModel.
 * loadFeedAd asks for a single feed ad and publishes it, or null on error, through
 * mainViewModel.feedAdLiveData; showFeedAd later hands a TTFeedAd to CsjFeedAdRunnable on the UI
 * thread. loadInterstitialFullAd loads a full-screen video ad and shows it once it is cached. When
 * that ad is shown, it passes the ad's eCPM to mainViewModel.setEcpmInfo and then calls
 * reportReward. Both loaders need a value in mainViewModel.activity when they read it.
 */
package com.mivorio.lwatch.sdk.ad

import android.app.Activity
import com.mivorio.lwatch.MainActivity
import android.widget.FrameLayout
import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.components.CsjFeedAdRunnable
import com.baidu.mobads.sdk.api.RequestParameters
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.cfg.VideoOption

/**
 * Process-wide observable flag that starts as false when this file's top-level code is first
 * loaded.
 */
val adState = MutableLiveData(false)

/** Whether the ad SDK has started (TTAdSdk.start reported success), as of this call. */
fun isSdkInitialized(): LiveData<Boolean> = MutableLiveData(TTAdSdk.isSdkReady())

/**
 * Requests one feed ad for ad unit adId and reports the outcome later through
 * mainViewModel.feedAdLiveData. The function returns before either listener callback fires.
 * CsjMediationInitCallback.success calls it once the ad SDK has started.
 */
fun loadFeedAd(
    mainViewModel: MainViewModel,
    adId: String,
) {
    // The slot asks for exactly one ad with a 300x200 image size. The mediation extras pass
    // per-network options under the string keys the mediation layer reads: video autoplay,
    // download confirmation, WiFi-only video caching, and minimum and maximum video duration
    // values.
    val adSlot = AdSlot.Builder()
        .setCodeId(adId)
        .setImageAcceptedSize(300, 200)
        .setAdCount(1)
        .setMediationAdSlot(
            MediationAdSlot.Builder()
                // 设置广点通广告个性化参数
                .setExtraObject(
                    "key_gdt_video_option",
                    VideoOption.Builder()
                        .setAutoPlayMuted(false)
                        .setAutoPlayPolicy(
                            1
                        ).build()
                )
                // 设置百度下载弹框
                .setExtraObject(
                    "key_baidu_request_parameters",
                    RequestParameters.Builder()
                        .downloadAppConfirmPolicy(2).build(),
                )
                //百度仅在wifi下缓存视频
                .setExtraObject(
                    "key_baidu_cache_video_only_wifi",
                    true
                )
                //广点通视频最短时长
                .setExtraObject(
                    "key_gdt_min_video_duration",
                    1000
                )
                //广点通视频最长时长
                .setExtraObject(
                    "key_gdt_max_video_duration",
                    2000
                )
                //广点通下载APP不弹确认框
                .setExtraObject(
                    "key_gdt_down_app_config_policy",
                    DownAPPConfirmPolicy.NOConfirm
                )
                .build()
        )
        .build()
    // The non-null assertion throws if mainViewModel.activity holds no value, so the ViewModel
    // must already have the activity before this runs.
    val activity: Activity = mainViewModel.activity.value!!
    val width =
        activity.applicationContext.resources.displayMetrics.widthPixels
    // A new TTAdNative is created from the activity on every call, and the anonymous listener
    // receives the SDK's single answer for this request.
    TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(
        adSlot,
        object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String?) {
                Log.d("CsjAd", "onError111: $code: $message")
                // Clearing the LiveData to null on failure means observers see no ad, even if an
                // earlier request had delivered one.
                mainViewModel.feedAdLiveData.value = null
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd?>?) {
                Log.d("CsjAd", "FeedAdContent 0: ${mainViewModel.feedAdLiveData.value}")
                // An empty list yields no ad. A null list or a null first ad leaves
                // feedAdLiveData unchanged.
                Log.d("CsjAd", "onFeedAdLoad: ${ads?.firstOrNull()?.adView} ${ads?.firstOrNull()?.title}")
                ads?.firstOrNull()?.let { feedAd ->
                    Log.d("CsjAd", "onFeedAdLoad: ${ads.size}")
                    // Only the first ad is kept and any further entries are ignored, which matches
                    // setAdCount(1) in the slot.
                    mainViewModel.feedAdLiveData.value = feedAd
                    Log.d("CsjAd", "FeedAdContent 1: ${mainViewModel.feedAdLiveData.value}")
                }
                Log.d("CsjAd", "onFeedAdLoad111")
            }
        }
    )
}


/** Shows the loaded feed ad in container on the main thread, as CsjFeedAdRunnable does it. */
fun TTFeedAd?.showFeedAd(activity: Activity, container: FrameLayout) {
    // The cast requires activity to be a MainActivity, because the runnable takes that activity's
    // mainViewModel. The receiver is wrapped in a new MutableLiveData, and a fresh false state is
    // created on every call.
    activity.runOnUiThread(CsjFeedAdRunnable(MutableLiveData(this), (activity as MainActivity).mainViewModel, container, mutableStateOf(false)))
}

/**
 * Loads a full-screen video ad for adId with the orientation set to 1 and sound on. The ad is
 * shown as soon as the SDK reports it cached, and nothing is shown when loading fails.
 */
fun loadInterstitialFullAd(activity: Activity,mainViewModel: MainViewModel,adId: String){
    val mTTAdNative: TTAdNative= TTAdSdk.getAdManager().createAdNative(activity)
    val adSlot: AdSlot= AdSlot.Builder()
        .setCodeId(adId) //广告位id
        .setOrientation(1)
        .setMediationAdSlot(
            MediationAdSlot.Builder()
                .setMuted(false) //true无声广告，false有声广告
                .build()
        )
        .build()
    mTTAdNative.loadFullScreenVideoAd(adSlot, object :
        TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String?) {
            Log.d("CsjAd", "onError: $code: $message")
        }

        // Loading alone does not display the ad; display waits for the cached callback that
        // receives the ad.
        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            Log.d("CsjAd", "onFullScreenVideoAdLoad")
        }

        // The no-argument cached overload is left empty; only the overload that carries the ad
        // acts.
        override fun onFullScreenVideoCached() {
        }

        // The interaction listener is registered before showFullScreenVideoAd, so it is in place
        // when the ad appears. A null ad skips both steps.
        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            ad?.setFullScreenVideoAdInteractionListener(object :
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                override fun onAdShow() {
                    val manager = ad.mediationManager
                    // eCPM is reported only when the mediation manager and its show-eCPM record
                    // both exist; otherwise the show passes without any report.
                    if (manager != null && manager.showEcpm != null) {
                        val showEcpm = manager.showEcpm
                        var ecpm: String? = showEcpm.ecpm
                        var sdkName: String? = showEcpm.sdkName
                        var slotId: String? = showEcpm.slotId
                        Log.d(
                            "CsjAd",
                            "onAdShow ecpm: ${manager.showEcpm?.ecpm} sdkName: ${manager.showEcpm?.sdkName} slotId: ${manager.showEcpm?.slotId}"
                        )
                        // 把 adn 编号换成渠道名
                        when (sdkName) {
                            "3988" -> {
                                sdkName = "gdt"
                            }

                            "3989" -> {
                                sdkName = "ks"
                            }

                            "3990" -> {
                                sdkName = "baidu"
                            }

                            "3991" -> {
                                sdkName = "sigmob"
                            }
                        }
                        // Any sdkName outside the four listed codes, including null, is passed on
                        // unchanged. The reward is the eCPM string parsed as a Float, e.g. "12.5"
                        // becomes 12.5f. The user ID falls back to an empty string when the
                        // user_id preference is absent.
                        mainViewModel.setEcpmInfo(
                            RewardRequest(
                                userId = mainViewModel.activity.value!!.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                                    .getString("user_id", ""),
                                appid = "1776172482538024962",
                                reward = manager.showEcpm.ecpm.toFloat(),
                                adPlatformSdkName = sdkName,
                                rewardOpt = RewardOptEnum.AD,
                                rewardType = WelfareSettingsRewardTypeEnum.FULL_SCREEN_AD,
                            optType = WelfareSettingsRewardTypeEnum.FULL_SCREEN_AD.value,
                                description = "插屏广告",
                            )
                        )
                        // setEcpmInfo runs first, then reportReward is invoked with both arguments
                        // null. The splash and feed show handlers make the same pair of calls.
                        mainViewModel.reportReward(null,null)
                    }
                }

                override fun onAdVideoBarClick() {
                    Log.d("CsjAd", "onAdVideoBarClick")
                }

                // Close, skip, completion and bar-click events only log; no reward or navigation
                // follows from them.
                override fun onAdClose() {
                    Log.d("CsjAd", "onAdClose")
                }

                override fun onVideoComplete() {
                    Log.d("CsjAd", "onVideoComplete")
                }

                override fun onSkippedVideo() {
                    Log.d("CsjAd", "onSkippedVideo")
                }
            })
            ad?.showFullScreenVideoAd(activity)
        }

    })
}
