/*
 * Lazy list item that shows the welfare panel only once both the welfare settings and the user's
 * welfare times are loaded, taking the current drama from the drama view model.
 */
package app.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun LazyItemScope.DramaContentItem(welfareSettings: WelfareSettings?, times: UserWelfareTimes?, user: User, elements: List<Any?>, dramaViewModel: DramaViewModel, countdownWatchTime: Long, formattedElapsed: Long, sessionCount: Long, isFallbackActive: Long, zoneOffset: Long, lastCheckDates: Long, mainViewModel: MainViewModel, navController: NavController, onGoWatch: (Int) -> Unit, onLogin: () -> Unit) {
    // If either value is null the item renders nothing and stays empty until both arrive.
    if (welfareSettings != null && times != null) {
        // This is read at composition time, and the drama may still be null when it is passed on.
        val drama: DJXDrama? = dramaViewModel.followLoading.value
        welfarePanel(user, elements, drama, welfareSettings, times, countdownWatchTime, formattedElapsed, sessionCount, isFallbackActive, zoneOffset, lastCheckDates, mainViewModel, navController, onGoWatch, onLogin)
    }
}
