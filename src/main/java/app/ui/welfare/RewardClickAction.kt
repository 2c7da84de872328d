/*
 * Click handler for the treasure-box reward. It refreshes the reward state and stops on some
 * states. Otherwise it either starts a login or reports the reward, and that outcome is handled by
 * callbacks passed in from outside.
 */
package app.ui.welfare

import android.content.Context
import androidx.compose.runtime.MutableState
import app.feature.amount.WithdrawBalanceCheck
import app.ui.eatsubsidy.RewardFailHandler
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.viewmodel.MainViewModel

class RewardClickAction(private val appContextFlags: MainViewModel, private val activityFlags: Context, private val progressFlags: MutableState<Int>, private val editorFlags: (Int) -> Unit, private val rewardTypeFlags: Int, private val progressSnapshot: MutableState<Int>) : Function0<Unit> {
    override fun invoke() {
        // The reward state is read fresh on each click and stored in progressFlags before it is
        // checked.
        val rewardProgress = RewardStateHelper.currentState(activityFlags, appContextFlags)
        mutableIntStateInclude(progressFlags, rewardProgress)
        val progress = progressFlags.value
        // States 1, 2 and 3 end the click with no login or reporting work.
        if (progress == 1) {
            progressFlags.value = 1
            return
        }
        if (progress == 2) {
            progressFlags.value = 2
            return
        }
        if (progress == 3) {
            progressFlags.value = 3
            return
        }
        val user: User? = appContextFlags.userLiveData.value
        // A null user also fails this check, so it takes the login path.
        if (user?.online != UserOnlineStatusEnum.LOGIN.value) {
            appContextFlags.setLoading(true)
            appContextFlags.loginVerifyLiveData.value?.requestLoginToken()
        } else {
            appContextFlags.setLoading(true)
            // The user id comes from the AppPrefs preferences. The request uses no ad position and
            // the base option for the open-treasure-box type.
            appContextFlags.setEcpmInfo(RewardRequest(activityFlags.getSharedPreferences("AppPrefs", 0).getString("user_id", ""), "1776172482538024962", null, 0.0f, "", AdPosType.NO_AD, WelfareSettingsRewardTypeEnum.OPEN_TREASURE_BOX, null, RewardOptEnum.BASE, null, WelfareSettingsRewardTypeEnum.OPEN_TREASURE_BOX.value, ""))
            appContextFlags.rewardProgressLiveData.postValue(0)
            // WithdrawBalanceCheck handles success with the caller's callback and snapshot state,
            // and RewardFailHandler handles failure.
            appContextFlags.reportReward(WithdrawBalanceCheck(appContextFlags, editorFlags, rewardTypeFlags, progressSnapshot, 1), RewardFailHandler(appContextFlags, activityFlags))
        }
    }
}
