/*
 * Reacts to the events of a shown reward video. Most callbacks only log. onRewardVerify builds a
 * RewardRequest from the ecpm, the stored user id and adPosInfo, then hands it to MainViewModel
 * for reporting. onPageDismiss raises the splash ad flag. Each instance is bound to one activity,
 * ad position and view model, and KsAdManager.showRewardVideoAd attaches it just before playback.
 */
package com.mivorio.lwatch.sdk.ad

import android.app.Activity
import android.util.Log
import app.util2.AppUtils
import android.content.Context
import com.kwad.sdk.api.KsRewardVideoAd
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.viewmodel.MainViewModel

class RewardInteractionListener(private val activity: Activity, private val adPosInfo: AdPosInfo, private val viewModel: MainViewModel) :
    KsRewardVideoAd.RewardAdInteractionListener {

    override fun onAdClicked() {
        // 广告被点击回调
        Log.d("KsAdManager", "onAdClicked")
    }

    override fun onExtraRewardVerify(rewardType: Int) {
        // 激励视频广告 - 服务端激励验证回调
        Log.d("KsAdManager", "onExtraRewardVerify")
    }

    override fun onPageDismiss() {
        // 广告落地页关闭。
        Log.d("KsAdManager", "onPageDismiss")
        // Assumes adCountLiveData already holds a value. A count of 0 leaves the splash flag
        // untouched, while any positive count sets it.
        val currentAdCount = viewModel.adCountLiveData.value!!
        if (currentAdCount > 0)   {
            viewModel.setSplashAdFlag(true)
        }
    }

    override fun onRewardStepVerify(rewardStep: Int, totalSteps: Int) {
        // 激励视频广告 - 服务端激励验证回调
        Log.d("KsAdManager", "onRewardStepVerify")
    }

    override fun onRewardVerify() {
        Log.d("KsAdManager", "onRewardVerify ecpm: ${KsAdManager.rewardVideoAd!!.ecpm}")

        // 广告具备激励功效回调，可向用户发放奖励。
        if(KsAdManager.rewardVideoAd!!.ecpm != 0) {
            KsAdManager.ecpm = KsAdManager.rewardVideoAd!!.ecpm.toFloat()
        }

            // The user id is read from the private "AppPrefs" file under "user_id", with a default
            // when none was stored.
            val sharedPreferences = activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            val userId =
                sharedPreferences.getString("user_id", "")

            // adPosReason is used twice, once as rewardType and once through its value as optType.
            val rewardReq = RewardRequest(
                userId,
                "1776172482538024962",
                reward = KsAdManager.ecpm,
                adPlatformSdkName = "ks",
                adType = adPosInfo.adPosType,
                rewardType = adPosInfo.adPosReason,
                rewardOpt = RewardOptEnum.AD,
                optType = adPosInfo.adPosReason.value,
                description = ""

                )

        // The request is stored on the view model before reporting. Both outcomes clear loading,
        // and a failure also shows the error through AppUtils.showRewardFailure.
        viewModel.setEcpmInfo(rewardReq)
        viewModel.reportReward(
                success = {
                    viewModel.setLoading(false)
                }, {
                    viewModel.setLoading(false)
                    // Requires the view model's activity to be set, or the !! throws.
                    AppUtils.showRewardFailure(viewModel.activity.value!!, it, viewModel)
                }
            )
        }

    override fun onVideoPlayEnd() {
        // 播放结束回调
        Log.d("KsAdManager", "onVideoPlayEnd ecpm: ${KsAdManager.rewardVideoAd!!.ecpm}")
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
        // 播放错误回调
        Log.d("KsAdManager", "onVideoPlayError")
    }

    override fun onVideoPlayStart() {
        // 播放开始回调
        Log.d("KsAdManager", "onVideoPlayStart ecpm: ${KsAdManager.rewardVideoAd!!.ecpm}")
    }

    override fun onVideoSkipToEnd(playDuration: Long) {
        // 跳过播放片尾的回调，播放时长为跳转时所在时间。
        Log.d("KsAdManager", "onVideoSkipToEnd ecpm: ${KsAdManager.rewardVideoAd!!.ecpm}")
    }
}
