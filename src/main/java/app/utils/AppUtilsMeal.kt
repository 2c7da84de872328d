// The meal subsidy's part of app.utils.AppUtils, written from its callers (EatSubsidyScreen and
// UiActionLambda's kind 8, the meal's reward ad). The given app/utils/AppUtils.kt, a merged bag
// (image decoders, segment markers, AES prefs) over types the tree lacks, stays out of the build
// (README, "Files left out of the build"); its ShowGetCoinPopup is the popup written here under the
// name and parameters the callers use.
package app.utils

import analytics.metrics.UiActionLambda
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.components.CoinPopupContent
import app.ui.components.MyPopupWindowForMask
import app.ui.components.RewardToast
import app.ui.eatsubsidy.MealState
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.delay

object AppUtils {
    /** The claim button: the dialog offers the current meal's subsidy, with the meal subsidies left today. */
    fun handleEatSubsidy(context: Context, viewModel: MainViewModel, mealState: MutableState<MealState>, isShowSubsidyDialog: MutableState<Boolean>) {
        viewModel.eatSubsidyMeal = mealState
        viewModel.remainingTimesLiveData.value = viewModel.userWelfareTimesLiveData.value
            ?.run { listOf(dayBreakfastTimes, dayLunchTimes, dayDinnerTimes, dayNightSnackTimes).count { it <= 0 } } ?: 0
        isShowSubsidyDialog.value = true
    }

    /** The dialog's video button: the meal's reward ad, which the backend pays within the meal's window, once a day. */
    fun watchEatSubsidyVideo(context: Context, viewModel: MainViewModel, isShowSubsidyDialog: MutableState<Boolean>) {
        val meal = viewModel.eatSubsidyMeal ?: return
        viewModel.coinsBeforeMealAd = viewModel.userLiveData.value?.coinBalance ?: 0
        UiActionLambda(8, viewModel, isShowSubsidyDialog, meal)()
    }

    @Composable
    fun showGetCoinPopup(
        isPopupShow: Boolean, mealName: String, remainingTimes: Int, rewardRange: String,
        viewModel: MainViewModel, onDismiss: () -> Unit, onVideoButtonClicked: () -> Unit
    ) = MyPopupWindowForMask(isPopupShow, viewModel, true, onDismiss) { CoinPopupContent(mealName, rewardRange, remainingTimes, onVideoButtonClicked) }

    /** The reward toast: the coins the meal's ad paid. */
    @Composable
    fun showAutoDismissDialog(viewModel: MainViewModel) = RewardToast((viewModel.userLiveData.value?.coinBalance ?: 0) - viewModel.coinsBeforeMealAd)

    /** The toast goes after two seconds, and today's claims load again. */
    suspend fun animatedGreeting(context: Context, viewModel: MainViewModel) {
        delay(2000)
        viewModel.setSplashAdFlag(false)
        viewModel.refreshReward()
    }
}
