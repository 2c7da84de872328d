/*
 * Turns a welfare click into one of three outcomes: a status handed back through onResult, a
 * reward video ad, or a login prompt. viewModel.onWelfareAction always runs before the branch. The
 * variant field chooses which AdPosInfo and which named callback pair from RewardAdCallbacks are
 * passed to RewardAdHelper.showRewardAd.
 */
package app.ui.welfare

import android.content.Context
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.sdk.ad.RewardAdHelper
import com.mivorio.lwatch.viewmodel.MainViewModel

class RewardAdClickAction(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val onResult: (Int) -> Unit,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        viewModel.onWelfareAction()
        // Status codes 1 to 3 go back to the caller; otherwise a logged-in user gets the reward ad.
        when (n_2.f(context, viewModel)) {
            1 -> onResult(1)
            2 -> onResult(2)
            3 -> onResult(3)
            else -> {
                // A null user or null online value fails this equality check, so it falls through
                // to the login branch rather than the ad.
                if (viewModel.userLiveData.value?.online == UserOnlineStatusEnum.LOGIN.value) {
                    // Loading is switched on before the ad is requested, and nothing in this
                    // method switches it off again.
                    viewModel.setLoading(true)
                    // Variant 0 is the red-envelope-rain reward, any other the watch-video reward.
                    if (variant == 0) {
                        // Each branch pairs an ad position ID with its matching
                        // WelfareSettingsRewardTypeEnum and the reward and finish callbacks of the
                        // same name. Change them together so a reward is not credited under the
                        // wrong type.
                        RewardAdHelper.showRewardAd(
                            AdPosInfo(
                                "AD_POS_ID_RED_ENVELOPE_RAIN",
                                "\u63a5\u91d1\u5e01",
                                AdPosType.REWARD_VIDEO,
                                WelfareSettingsRewardTypeEnum.RED_ENVELOPE_RAIN
                            ),
                            viewModel,
                            RewardAdCallbacks.RED_ENVELOPE_RAIN_ON_REWARD,
                            RewardAdCallbacks.RED_ENVELOPE_RAIN_ON_FINISH
                        )
                    } else {
                        RewardAdHelper.showRewardAd(
                            AdPosInfo(
                                "AD_POS_ID_WATCH_AD",
                                "\u770b\u89c6\u9891",
                                AdPosType.REWARD_VIDEO,
                                WelfareSettingsRewardTypeEnum.WATCH_AD
                            ),
                            viewModel,
                            RewardAdCallbacks.WATCH_AD_ON_REWARD,
                            RewardAdCallbacks.WATCH_AD_ON_FINISH
                        )
                    }
                } else {
                    // The login path shows loading and asks for a token. If loginVerifyLiveData
                    // holds no value, the safe call skips the request.
                    viewModel.setLoading(true)
                    viewModel.loginVerifyLiveData.value?.requestLoginToken()
                }
            }
        }
    }
}
