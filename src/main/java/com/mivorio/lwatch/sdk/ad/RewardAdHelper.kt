/*
 * Loads and plays a rewarded video ad for one ad position through the TTAdSdk, then reports a
 * valid reward to the server through MainViewModel. Control passes from showRewardAd to the load
 * listener, which attaches an interaction listener and shows the ad. The reward callback builds a
 * RewardRequest, stores it with setEcpmInfo and calls reportReward, whose result leads to
 * onSuccess or the failure dialog. MainViewModel's loading flag is cleared at several points along
 * this path, and onFailed runs only when loading fails.
 */
package com.mivorio.lwatch.sdk.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.util2.AppUtils

class RewardAdHelper {
    companion object {
        /**
         * Before calling, MainViewModel must hold an activity and a user with a non-null id,
         * because both are read with !! before any ad request is made.
         */
        @JvmStatic
        fun showRewardAd(adPosInfo: AdPosInfo, mainViewModel: MainViewModel, onSuccess: () -> Unit, onFailed: () -> Unit) {
            val activity: Activity = mainViewModel.activity.value!!
            val TAG = "RewardAdHelper"
            // The reward count is reset to 0 here, so the check in onAdClose can only pass if the
            // count is raised while this ad is running.
            mainViewModel.rewardCount.postValue(0)
            val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            val user = mainViewModel.userLiveData.value
            // The ad unit comes from adPosInfo.adPosId, and the request is tagged with the current
            // user's id.
            val mAdSlot = AdSlot.Builder()
                .setCodeId(adPosInfo.adPosId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setUserID(user?.id!!)
                .build()
            // Loading runs asynchronously, and its outcome arrives only through these listener
            // callbacks.
            mTTAdNative.loadRewardVideoAd(mAdSlot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.d(TAG, "ad load fail, errCode: $code, errMsg: $message")
                    Toast.makeText(activity, "广告加载失败, 您可以去看剧，稍后再试", Toast.LENGTH_SHORT).show()
                    // The loading flag is cleared before onFailed runs, so the caller's reaction
                    // starts without the loading state still showing.
                    mainViewModel.setLoading(false)
                    onFailed()
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    // If the ad is null, nothing is shown, the loading flag stays as it was, and
                    // neither onSuccess nor onFailed is called.
                    if (ad != null) {
                        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onAdShow() {
                                mainViewModel.setLoading(false)
                            }
                            override fun onAdVideoBarClick() {}
                            override fun onAdClose() {
                                // The splash flag is set only when the reward count is above 0 at
                                // the moment the ad closes.
                                if ((mainViewModel.rewardCount.value!!) > 0) {
                                    mainViewModel.setSplashAdFlag(true)
                                }
                            }
                            override fun onVideoComplete() {}
                            // A video error clears the loading flag but calls neither onSuccess
                            // nor onFailed.
                            override fun onVideoError() {
                                mainViewModel.setLoading(false)
                            }
                            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String) {}
                            override fun onSkippedVideo() {}

                            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
                                Log.d("onRewardArrived", "isRewardValid: $isRewardValid")
                                Log.d("onRewardArrived", "rewardType: $rewardType")
                                Log.d("onRewardArrived", "extraInfo: $extraInfo")
                                // A reward that is invalid, or that lacks ecpm or adnName in its
                                // extras, ends the callback here, so nothing is reported and
                                // onSuccess never runs.
                                if (!isRewardValid) return
                                val ecpm = extraInfo.getString("ecpm") ?: return
                                var adnName = extraInfo.getString("adnName") ?: return
                                Log.d("onRewardArrived", "Adn Name: $adnName")
                                // Map the ad network name reported by the SDK to the name the server expects
                                when (adnName) {
                                    "YLH" -> adnName = "gdt"
                                    "KS" -> adnName = "ks"
                                    "3988" -> adnName = "gdt"
                                    "3989" -> adnName = "ks"
                                    "3990" -> adnName = "baidu"
                                    "3991" -> adnName = "sigmob"
                                }
                                Log.d(TAG, "onAdShow: $ecpm")
                                // The user id is taken from preferences and falls back to an empty
                                // string when none is stored.
                                val userId = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                                    .getString("user_id", "")
                                // The ecpm string is parsed as a Float, so "12.5" becomes 12.5f
                                // and a non-numeric value throws. adPosReason is passed both as
                                // the rewardType enum and, through its value, as optType.
                                RewardRequest(userId, "APP_UNIT_ID_PLACEHOLDER",
                                    reward = ecpm.toFloat(),
                                    adPlatformSdkName = adnName,
                                    adType = adPosInfo.adPosType,
                                    rewardType = adPosInfo.adPosReason,
                                    rewardOpt = RewardOptEnum.AD,
                                    optType = adPosInfo.adPosReason.value,
                                    description = "").run {
                                    // The request is stored in the view model first, and
                                    // reportReward is then called with only the two callbacks.
                                    mainViewModel.setEcpmInfo(this)
                                    mainViewModel.reportReward(
                                        success = {
                                            onSuccess()
                                        },
                                        failure = {
                                            mainViewModel.setLoading(false)
                                            AppUtils.showRewardFailure(mainViewModel.activity.value!!, it, mainViewModel)
                                        })
                                }
                            }
                        })
                        // The interaction listener is attached before the ad is shown, so
                        // callbacks fired during playback are received.
                        ad.showRewardVideoAd(activity)
                    }
                }

                // Cache notifications are ignored, because the ad is already shown once it loads.
                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                }

                override fun onRewardVideoCached() {
                }
            })
        }
    }
}
