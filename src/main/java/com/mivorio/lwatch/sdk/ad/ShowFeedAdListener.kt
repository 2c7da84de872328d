/*
 * Render listener for one feed ad that both displays it and reports its revenue. When the SDK
 * renders the ad, the resulting view is added to container. When the ad is shown, the eCPM from
 * feedAd's mediation manager becomes a RewardRequest tagged FEED_AD, which goes to MainViewModel
 * through setEcpmInfo, followed by reportReward. Render failures are only logged.
 */
package com.mivorio.lwatch.sdk.ad

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * container receives the rendered view, and feedAd's mediation manager supplies the eCPM reported
 * on show.
 */
class ShowFeedAdListener(
    private val container: FrameLayout,
    private val feedAd: TTFeedAd,
    private val mainViewModel: MainViewModel
) : MediationExpressRenderListener {

    override fun onAdShow() {
        val manager = feedAd.mediationManager
        // Nothing is reported when the manager or its show-eCPM record is missing.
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
            // Unlisted codes pass through unchanged. The reward is the eCPM string parsed as a
            // Float, e.g. "8.0" gives 8.0f, and user_id defaults to an empty string.
            mainViewModel.setEcpmInfo(
                RewardRequest(
                    userId = mainViewModel.activity.value!!.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                        .getString("user_id", ""),
                    appid = "1776172482538024962",
                    reward = manager.showEcpm.ecpm.toFloat(),
                    adPlatformSdkName = sdkName,
                    rewardOpt = RewardOptEnum.AD,
                    rewardType = WelfareSettingsRewardTypeEnum.FEED_AD,
                    optType = WelfareSettingsRewardTypeEnum.FEED_AD.value,
                    description = "插屏广告",
                )
            )
            mainViewModel.reportReward(null,null)
        }
    }

    override fun onAdClick() {
        Log.d("CsjAd", "广告被点击")
    }

    override fun onRenderSuccess(
        view: View,
        width: Float,
        height: Float,
        isExpress: Boolean,
    ) {
        Log.d("CsjAd", "渲染成功")
        // addView appends the rendered view here without removing any existing children.
        container.addView(view)
    }

    override fun onRenderFail(view: View, msg: String, code: Int) {
        // Failure is logged at error level, and the container is left untouched.
        Log.e("CsjAd", "渲染失败: $code - $msg")
    }
}
