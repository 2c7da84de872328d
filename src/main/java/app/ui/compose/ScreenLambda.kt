/*
 * Renders one of several Compose content blocks chosen by an integer variant, all backed by
 * MainViewModel. The untyped invoke casts its scope to what the chosen block needs. Variants 2 to
 * 4 take an AnimatedVisibilityScope for the reward toast, 5 takes a ColumnScope for the two
 * capture-coin switches, and any other variant takes a LazyItemScope. The default lazy item builds
 * a variant-5 instance inside its settings group, and the switches pass ViewModelLambda variants 4
 * and 5 to write changes back.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import app.compose.lambdas.SettingsGroupContent
import com.mivorio.lwatch.ui.components.RewardToast
import com.mivorio.lwatch.ui.about.AppInfoPanel
import app.ui.components.SettingsComponents
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel

class ScreenLambda(val variant: Int, val viewModel: MainViewModel) {

    // Picks the content this instance stands for from its variant.
    @Composable
    fun invoke(scope: Any?) {
        when (variant) {
            // A scope of the wrong type throws ClassCastException, so the variant must match the
            // call site.
            2, 3, 4 -> invoke(scope as AnimatedVisibilityScope)
            5 -> settingsGroupContent(scope as ColumnScope)
            else -> itemContent(scope as LazyItemScope)
        }
    }

    // Reward toast shown inside an AnimatedVisibility block.
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        val value = viewModel.rewardCount.value
        // A null reward count is shown as 0.
        RewardToast(value ?: 0)
    }

    // Lazy list items of the about and settings screens.
    @Composable
    fun itemContent(scope: LazyItemScope) {
        if (variant == 0) {
            AppInfoPanel(viewModel)
        } else if (variant == 1) {
            // Each toggle reads as true until its LiveData emits a value.
            val primaryToggle = viewModel.aboutPrimaryToggle.observeAsState(true)
            val secondaryToggle = viewModel.aboutSecondaryToggle.observeAsState(true)
            SettingsComponents.SettingsGroup { with(SettingsGroupContent(primaryToggle, viewModel, secondaryToggle)) { invoke() } }
        } else {
            SettingsComponents.SettingsGroup { ScreenLambda(5, viewModel).invoke(this) }
        }
    }

    // Capture coin notice and sound switches.
    @Composable
    fun settingsGroupContent(scope: ColumnScope) {
        val noticeEnabled by viewModel.captureCoinNoticeEnabled.observeAsState(true)
        val soundEnabled by viewModel.captureCoinSoundEnabled.observeAsState(true)

        // ViewModelLambda variants 4 and 5 post the switched value to the notice and sound
        // LiveData respectively.
        SettingsComponents.SettingsSwitchItem(stringResource(id = R.string.jc_capture_coin_notice), noticeEnabled, ViewModelLambda(4, viewModel))
        SettingsComponents.SettingsSwitchItem(stringResource(id = R.string.jc_capture_coin_sound), soundEnabled, ViewModelLambda(5, viewModel))
    }
}
