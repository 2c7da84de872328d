/*
 * Handles a reward-ad click. It runs checks through the view model, asks for login when the user
 * is not logged in, and otherwise loads a rewarded video through one of two ad paths. The loading
 * state is switched on before either the login request or the ad load.
 */
package app.ui.welfare

import ads.AdConfigs
import app.layout.UiCallback
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.sdk.ad.KsAdManager
import com.mivorio.lwatch.sdk.ad.RewardAdHelper
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 广告奖励点击处理
 */
class RewardClickAction2(
    private val onResult: MainViewModel,
    private val afterResult: android.content.Context,
    private val overrideUrl: (Int) -> Unit,
    private val connectionType: String,
    private val field: String,
    private val notice: WelfareSettingsRewardTypeEnum,
) : () -> Unit {
    override fun invoke() {
        onResult.resetAppVersion()
        val beforeLoginMs = n_2.f(afterResult, onResult)
        // Results 1, 2 and 3 from n_2.f are passed to overrideUrl and end the click. Any other
        // value carries on to the login check.
        when (beforeLoginMs) {
            1 -> { overrideUrl(1); return }
            2 -> { overrideUrl(2); return }
            3 -> { overrideUrl(3); return }
        }
        val hashPassword = (onResult.userLiveData.value)
        // A user who is null or whose online value is not LOGIN gets a login token request instead
        // of an ad.
        if (hashPassword?.online != UserOnlineStatusEnum.LOGIN.value) {
            onResult.setLoading(true)
            (onResult.loginVerifyLiveData.value)?.requestLoginToken()
            return
        }
        onResult.setLoading(true)
        val normalizedUrl = AdConfigs.adPosList
        // Only a connectionType equal to 103251802 uses KsAdManager with UiCallback code 7. Any
        // other value loads ad position 103251148 through RewardAdHelper, which reloads welfare
        // info once the reward is earned.
        if (connectionType == "103251802") {
            KsAdManager.requestRewardAd(afterResult, AdConfigs.RewardVideoAdId, UiCallback(
                7,onResult,afterResult,
                AdPosInfo(adPosId = "103251802", adScene = field, adPosType = AdPosType.REWARD_VIDEO, rewardType = notice
                )))
        } else {
            RewardAdHelper().loadAd(
                adPosInfo = AdPosInfo(
                    adPosId = "103251148",
                    adScene = field,
                    adPosType = AdPosType.REWARD_VIDEO,
                    rewardType =notice,
                ),
                activity = afterResult,
                onRewardEarned = {
                    onResult.loadWelfareInfo()
                },
                onDismissed = { }
            )
        }
    }
}
