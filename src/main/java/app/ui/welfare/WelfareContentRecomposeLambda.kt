/*
 * Composable that passes all of its arguments unchanged to welfarePanel, including a drama that
 * must be non-null here. Unlike DramaContentItem, it does no null check, so the welfare settings
 * may reach welfarePanel as null while the welfare times are always present.
 */
package app.ui.welfare

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun WelfareContentRecomposeLambda(user: User, elements: List<Any?>, dramaFlags: DJXDrama, welfareSettingsFlags: WelfareSettings?, welfareTimesFlags: UserWelfareTimes, countdownWatchTimeFlags: Long, formattedElapsedFlags: Long, sessionCountFlags: Long, isFallbackActiveFlags: Long, zoneOffsetFlags: Long, lastCheckDatesFlags: Long, mainViewModel: MainViewModel, navController: NavController, onGoWatchFlags: (Int) -> Unit, onLoginFlags: () -> Unit) {
    welfarePanel(user, elements, dramaFlags, welfareSettingsFlags, welfareTimesFlags, countdownWatchTimeFlags, formattedElapsedFlags, sessionCountFlags, isFallbackActiveFlags, zoneOffsetFlags, lastCheckDatesFlags, mainViewModel, navController, onGoWatchFlags, onLoginFlags)
}
