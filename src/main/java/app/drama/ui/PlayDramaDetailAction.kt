/*
 * Opens the drama detail player. It builds a detail widget from the selected drama, the episode
 * and the saved playback position, then stores the widget and sets the visible flag in the
 * caller's Compose state. Next it starts or resumes the watch-reward progress on the view model
 * and launches periodicRefresh in the given scope. The caller owns the states it reads, and the
 * widget and the refresh Job are written back into the caller's mutable states.
 */
package app.drama.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayDramaDetailAction(
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val detailConfigState: State<DJXDramaDetailConfig?>,
    private val episodeIndexState: State<Number>,
    private val dramaState: State<DJXDrama?>,
    private val currentDramaState: State<DJXDrama?>,
    private val progressState: State<Number>,
    private val detailWidgetState: MutableState<IDJXWidget?>,
    private val showDetailState: MutableState<Boolean>,
    private val coinItemState: State<WatchMovieGetCointItem?>,
    private val refreshJobState: MutableState<Job?>
) {
    suspend fun play(scope: CoroutineScope) {
        // Without a detail config the method returns at once; past this point dramaState must hold
        // a drama, or the !! below throws.
        val inner = detailConfigState.value ?: return
        Log.d("PlayGroundScreen", "selectEpisode: ${episodeIndexState.value.toInt()}")
        val playDrama = dramaState.value!!
        Log.d("PlayGroundScreen", "playIndex: ${playDrama.index}")
        val previousRoute = navController.previousBackStackEntry?.destination?.route
        unnamed.logConcatString("previousRoute: ", previousRoute, "PlayGroundScreen")
        // The pending drama is cleared and the top banner shown before the widget is created.
        viewModel.pendingDrama.value = null
        viewModel.showTopBanner()
        // A missing current drama id falls back to 0L, and the saved progress is converted to Long
        // and then to Int for currentDuration.
        val widget = DJXSdk.factory().createDramaDetail(
            DJXWidgetDramaDetailParams
                .obtain(currentDramaState.value?.id ?: 0L, playDrama.index, inner)
                .from(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.SKIT_MIXED)
                .currentDuration(progressState.value.toLong().toInt())
        )
        detailWidgetState.value = widget
        Log.d("dramaItem", "dramaDetail: ${currentDramaState.value?.id}")
        showDetailState.value = true
        // Progress of exactly 0 is treated as a fresh start: a coin item whose roundTimes is 30
        // sets the duration to 30000 ms, then progress is started and resumed. Any other value
        // only resumes it.
        if (viewModel.watchProgress.value == 0f) {
            val coinItem = coinItemState.value
            if (coinItem != null) {
                val roundTimes = coinItem.roundTimes
                if (roundTimes != null) {
                    Log.d("welfareSettings", "watchMovieGetCointItem: ${coinItemState.value}")
                    viewModel.progressDurationMs.value = roundTimes.toLong() * 1000
                    viewModel.startProgress()
                    viewModel.resumeProgress()
                }
            }
        } else {
            viewModel.resumeProgress()
        }
        // The launched Job is kept in state so the caller can reach the refresh loop after play
        // returns.
        refreshJobState.value = scope.launch { periodicRefresh(viewModel) }
    }
}
