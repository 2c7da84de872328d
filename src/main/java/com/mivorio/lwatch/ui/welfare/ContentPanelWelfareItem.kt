/*
 * Builds the welfare-task lazy-list item from settings, per-user counts, the watch reward rounds
 * and four countdown values, all fixed when the object is made. invoke renders WelfarePanel only
 * when both the settings and the user's welfare times are present. The current drama is taken from
 * the drama view model during composition and passed along with the rest.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

private class ContentPanelWelfareItem(
    private val welfareSettings: WelfareSettings?,
    private val userWelfareTimes: UserWelfareTimes?,
    private val user: User,
    private val watchMovieGetCointItemList: List<WatchMovieGetCointItem>,
    private val dramaViewModel: DramaViewModel,
    private val shakeRemainingTime: Long,
    private val watchAdRemainingTime: Long,
    private val redEnvelopeRainRemainingTime: Long,
    private val treasureBoxRemainingTime: Long,
    private val mainViewModel: MainViewModel,
    private val navController: NavController,
    private val onShake: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // If either value is null, the item emits nothing rather than a partial panel.
        if (welfareSettings != null && userWelfareTimes != null) {
            // 直接读取当前剧集，不订阅变化
            val drama = dramaViewModel.drama.value
            // The four remaining times are plain Long values, so the panel shows what they held
            // when this item was built, not live countdowns.
            WelfarePanel(
                user,
                watchMovieGetCointItemList,
                drama,
                welfareSettings,
                userWelfareTimes,
                shakeRemainingTime,
                watchAdRemainingTime,
                redEnvelopeRainRemainingTime,
                treasureBoxRemainingTime,
                mainViewModel,
                navController,
                onShake,
            )
        }
    }
}
