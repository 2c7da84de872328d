/*
 * Turns a task number into one welfare-screen action that runs each time the handler is invoked as
 * a callback. Depending on task, it starts data loading, sets the splash-ad or login flags, shows
 * a reward video ad at a named ad position, or requests location permissions. Every branch writes
 * the shared loadingState: most tasks write a Boolean, while tasks 9 and 10 go through
 * writeIntState. Readers of that state must therefore cope with either type.
 */
package app.ui.eatsubsidy

import android.Manifest
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import app.ui.StateFlagUpdater
import app.ui.welfare.FlagSetterLambda
import app.ui.welfare.writeBoolState
import app.ui.welfare.writeIntState
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.sdk.ad.RewardAdHelper
import com.mivorio.lwatch.viewmodel.MainViewModel

class WelfareActionHandler(
    private val viewModel: MainViewModel,
    private val loadingState: MutableState<Any?>,
    private val task: Int
) : () -> Unit {

    override fun invoke() = perform()

    private fun perform() {
        // Tasks 0 to 2 only touch the view model and loadingState, tasks 3 to 8 each show a reward
        // ad, and tasks 9 and 10 ask for location. Any other value, negatives included, falls to
        // else.
        when (task) {
            0 -> {
                viewModel.loadStartData()
                loadingState.value = true
            }
            1 -> {
                viewModel.setSplashAdFlag(true)
                loadingState.value = false
            }
            2 -> {
                loadingState.value = false
                viewModel.setLoginState(true)
                // Besides marking login, task 2 resets the watched-coins progress to zero.
                viewModel.setWatchCoinsProgress(0f)
            }
            3 -> {
                writeBoolState(loadingState, false)
                viewModel.setLoading(true)
                RewardAdHelper()
                // Each ad call passes an AdPosInfo built from a position id, a second string, the
                // REWARD_VIDEO type and the matching reward enum. It also passes two
                // StateFlagUpdater instances over the same loadingState, with consecutive codes
                // unique to the task, here 15 and 16.
                RewardAdHelper.showRewardAd(
                    AdPosInfo("SHAKE_AD_POS_ID", "摇一摇", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.SHAKE),
                    viewModel,
                    StateFlagUpdater(loadingState, 15),
                    StateFlagUpdater(loadingState, 16)
                )
            }
            4 -> {
                loadingState.value = false
                // Tasks 4 to 8 follow task 3's pattern: they clear loadingState and set the view
                // model loading before the ad call. They differ only in position, reward type and
                // updater codes.
                viewModel.setLoading(true)
                RewardAdHelper()
                RewardAdHelper.showRewardAd(
                    AdPosInfo("VIP_REWARD_1_AD_POS_ID", "会员奖励1", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.VIP_REWARD_1),
                    viewModel,
                    StateFlagUpdater(loadingState, 17),
                    StateFlagUpdater(loadingState, 18)
                )
            }
            5 -> {
                loadingState.value = false
                viewModel.setLoading(true)
                RewardAdHelper()
                RewardAdHelper.showRewardAd(
                    AdPosInfo("VIP_REWARD_2_AD_POS_ID", "会员奖励2", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.VIP_REWARD_2),
                    viewModel,
                    StateFlagUpdater(loadingState, 19),
                    StateFlagUpdater(loadingState, 20)
                )
            }
            6 -> {
                loadingState.value = false
                viewModel.setLoading(true)
                RewardAdHelper()
                RewardAdHelper.showRewardAd(
                    AdPosInfo("SIGN_IN_AD_POS_ID", "签到", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.SIGN_IN),
                    viewModel,
                    StateFlagUpdater(loadingState, 21),
                    StateFlagUpdater(loadingState, 22)
                )
            }
            7 -> {
                loadingState.value = false
                viewModel.setLoading(true)
                RewardAdHelper()
                RewardAdHelper.showRewardAd(
                    AdPosInfo("TREASURE_BOX_AD_POS_ID", "开宝箱", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.OPEN_TREASURE_BOX),
                    viewModel,
                    StateFlagUpdater(loadingState, 23),
                    StateFlagUpdater(loadingState, 24)
                )
            }
            8 -> {
                loadingState.value = false
                viewModel.setLoading(true)
                RewardAdHelper()
                RewardAdHelper.showRewardAd(
                    AdPosInfo("RED_ENVELOPE_RAIN_AD_POS_ID", "红包雨", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.RED_ENVELOPE_RAIN),
                    viewModel,
                    StateFlagUpdater(loadingState, 25),
                    StateFlagUpdater(loadingState, 26)
                )
            }
            9, 10 -> {
                writeIntState(loadingState, 0)
                // Asks for fine and coarse location with request code 1. viewModel.activity must
                // hold an activity, or !! throws NullPointerException.
                ActivityCompat.requestPermissions(
                    viewModel.activity.value!!, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), 1
                )
            }
            else -> {
                // Shows the same SHAKE position as task 3, but hands over FlagSetterLambda
                // callbacks with codes 0 and 1 instead of StateFlagUpdater.
                writeBoolState(loadingState, false)
                viewModel.setLoading(true)
                RewardAdHelper()
                RewardAdHelper.showRewardAd(
                    AdPosInfo("SHAKE_AD_POS_ID", "摇一摇", AdPosType.REWARD_VIDEO, WelfareSettingsRewardTypeEnum.SHAKE),
                    viewModel,
                    FlagSetterLambda(loadingState, 0),
                    FlagSetterLambda(loadingState, 1)
                )
            }
        }
    }
}
