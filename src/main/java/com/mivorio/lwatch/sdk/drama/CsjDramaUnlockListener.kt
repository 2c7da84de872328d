/*
 * Runs the ad-based unlock flow for the drama player. unlockFlowStart marks the flow active and
 * leaves a confirm action and a cancel action on DramaViewModel for the app's own UI to run.
 * showCustomAd loads and shows a rewarded video in the activity held by MainViewModel. It stores
 * the shown ad's eCPM on MainViewModel as a reward request and answers the SDK through the given
 * callback. unlockFlowEnd clears the active flag and, when no error status arrives, sets the
 * splash-ad flag.
 */
package com.mivorio.lwatch.sdk.drama

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.djx.DJXRewardAdResult
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * DramaViewModel receives the pending unlock actions, while MainViewModel supplies the activity
 * and receives the flow flag, eCPM info and reward reports.
 */
class CsjDramaUnlockListener(private val dramaViewModel: DramaViewModel,
                             private val mainViewModel: MainViewModel) : IDJXDramaUnlockListener {
    override fun showCustomAd(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.CustomAdCallback
    ) {
        Log.d("CsjDramaUnlockListener", "showCustomAd called")
        // The same activity value is used to create the ad loader and later to show the loaded ad.
        val activity = mainViewModel.activity.value as Activity?
        val adManager = TTAdSdk.getAdManager()
        val adNative: TTAdNative = adManager.createAdNative(activity)
        // Only the code id and the LOAD type are set on the slot.
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_CSJ_REWARD_CODE_ID")
            .setAdLoadType(TTAdLoadType.LOAD)
            .build()

        // Loading is asynchronous, and its outcome reaches the SDK only through callback: a load
        // error and a skip report false, and an arrived reward reports its own validity.
        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                Log.d("CsjDramaUnlockListener", "onError: " + code + ", " + message)
                // A failed load reports an unverified reward result to the SDK.
                callback.onRewardVerify(DJXRewardAdResult(false))
            }
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                // A null ad is ignored, so no callback method is called in that case.
                if (ad != null) {
                    // The interaction listener is attached before showRewardVideoAd further down,
                    // so the show and reward events of this ad reach it.
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {
                            val mediationManager = ad.mediationManager
                            // eCPM data is read only when mediation info exists; without it
                            // neither the reward request nor callback.onShow happens.
                            if (mediationManager != null && mediationManager.showEcpm != null) {
                                val ecpm = mediationManager.showEcpm.ecpm
                                val sdkNameFromAd: String? = mediationManager.showEcpm.sdkName
                                val slotId = mediationManager.showEcpm.slotId
                                var vendor: String? = sdkNameFromAd

                                Log.d("CsjDramaUnlockListener", "onAdShow: " + ecpm)

                                // Map mediation network ids to short network names
                                if (sdkNameFromAd != null) {
                                    // For example, sdkName "3990" becomes "baidu"; any other name
                                    // is passed on unchanged as the vendor.
                                    when (sdkNameFromAd) {
                                        "3988" -> vendor = "gdt"
                                        "3989" -> vendor = "ks"
                                        "3990" -> vendor = "baidu"
                                        "3991" -> vendor = "sigmob"
                                    }
                                }
                                // The user id comes from the "AppPrefs" preferences and falls back
                                // to an empty string when none is stored.
                                val context = mainViewModel.activity.value!! as Context
                                // The reward field is the eCPM text parsed to a Float, for example
                                // "35.20" gives 35.2f.
                                @Suppress("SpellCheckingInspection")
                                val rewardRequest = RewardRequest(
                                    userId = context.getSharedPreferences("AppPrefs", 0).getString("user_id", ""),
                                    appid = "1776172482538024962",
                                    reward = mediationManager.showEcpm.ecpm.toFloat(),
                                    adPlatformSdkName = vendor,
                                    rewardType = WelfareSettingsRewardTypeEnum.UNLOCK_MOVIE,
                                    rewardOpt = RewardOptEnum.AD,
                                    optType = WelfareSettingsRewardTypeEnum.UNLOCK_MOVIE.value,
                                    description = "unlock movie"
                                )

                                // The request is only stored on MainViewModel here, not sent.
                                mainViewModel.setEcpmInfo(rewardRequest)

                                // The SDK receives the same eCPM value that was stored in the
                                // request.
                                callback.onShow(ecpm!!)
                            }
                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onAdClose() {

                        }

                        override fun onVideoComplete() {}

                        override fun onVideoError() {}

                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String,
                            errorCode: Int,
                            errorMsg: String
                        ) { }

                        // Skipping the video ends this unlock attempt as unverified.
                        override fun onSkippedVideo() {
                            val result= DJXRewardAdResult(false)
                            callback.onRewardVerify(result)
                        }

                        override fun onRewardArrived(
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle
                        ) {
                            // 自定义广告验证逻辑返回 callback 信息
                            val result= DJXRewardAdResult(isRewardValid)
                            // The result goes to the SDK first, and only then is the reward
                            // reported, with both arguments null.
                            callback.onRewardVerify(result)
                            mainViewModel.reportReward(null, null)
                        }
                    })

                    ad.showRewardVideoAd(activity)
                }
            }

            // Both caching callbacks are empty; the ad is shown directly from onRewardVideoAdLoad.
            override fun onRewardVideoCached() {}

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
        })


    }

    override fun unlockFlowEnd(
        drama: DJXDrama,
        status: IDJXDramaUnlockListener.UnlockErrorStatus?,
        map: Map<String, Any?>?
    ) {
        // 当前剧集参与解锁全流程完成回调
        mainViewModel.unlockFlowActive.value = false
        Log.d("CsjDramaUnlockListener", "unlockFlowEnd: ${drama}, ${status}, ${map}")
        // A null status is taken as a flow that ended without error, which turns the splash-ad
        // flag on.
        if (status == null) {
            mainViewModel.setSplashAdFlag(true)
        }
    }

    override fun unlockFlowStart(
        drama: DJXDrama,
        callback: IDJXDramaUnlockListener.UnlockCallback,
        map: Map<String, Any?>?
    ) {
        // The flag stays true until unlockFlowEnd or the cancel action clears it.
        mainViewModel.unlockFlowActive.value = true

        // Nothing is confirmed yet; the lambda waits in DramaViewModel until the UI invokes it.
        val onConfirmClick = {
            val info = DJXDramaUnlockInfo(
                drama.id,
                10,
                DJXDramaUnlockMethod.METHOD_AD
            )
            callback.onConfirm(info)
        }
        // Each new flow overwrites any pending action left from an earlier one.
        dramaViewModel.pendingAction = onConfirmClick
        // Cancelling also goes through onConfirm, with isCancel set, and clears the active flag
        // itself, without waiting for unlockFlowEnd.
        dramaViewModel.pendingCallback = {
            Log.d("CsjDramaUnlockListener", "onUnlockCancel" )
            val info = DJXDramaUnlockInfo(
                drama.id,
                10,
                DJXDramaUnlockMethod.METHOD_AD,
                isCancel = true
            )
            callback.onConfirm(info)
            mainViewModel.unlockFlowActive.value = false
        }

    }
}
