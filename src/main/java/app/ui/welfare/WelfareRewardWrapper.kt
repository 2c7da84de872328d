/*
 * Chooses which reward card to compose from variant: 0 renders redEnvelopeRain and any other value
 * renders WatchAdGetCoin. Both receive the same title, description, icon, amount, navigation, view
 * model and result callback.
 */
package app.ui.welfare

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.viewmodel.MainViewModel

class WelfareRewardWrapper(
    private val titleResId: Int,
    private val subtitleResId: Int,
    private val iconResId: Int,
    private val amount: Long,
    private val navController: NavController,
    private val viewModel: MainViewModel,
    private val onResult: (Int) -> Unit,
    private val variant: Int
) {

    @Composable
    operator fun invoke() {
        // This uses the same 0-versus-other split as RewardAdClickAction, so a card and its click
        // action built with one variant refer to the same reward kind. onResult is passed on as
        // adShowCountLoginDouble.
        when (variant) {
            0 -> redEnvelopeRain(
                title = titleResId,
                description = subtitleResId,
                iconResId = iconResId,
                rewardValue = amount,
                navController = navController,
                mainViewModel = viewModel,
                adShowCountLoginDouble = onResult
            )
            else -> WatchAdGetCoin(
                title = titleResId,
                description = subtitleResId,
                iconResId = iconResId,
                rewardValue = amount,
                navController = navController,
                mainViewModel = viewModel,
                adShowCountLoginDouble = onResult
            )
        }
    }
}
