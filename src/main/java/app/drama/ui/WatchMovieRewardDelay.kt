/*
 * After a fixed five-second wait, sets the countdown to zero and, when the coin item has
 * roundTimes, sets the progress duration in milliseconds and starts progress.
 */
package app.drama.ui

import androidx.compose.runtime.MutableState
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.delay

class WatchMovieRewardDelay(
    private val coinItem: WatchMovieGetCointItem,
    private val viewModel: MainViewModel,
    private val countdownState: MutableState<Int>
) {
    suspend fun run() {
        delay(5000)
        countdownState.value = 0
        val roundTimes = coinItem.roundTimes
        // A null roundTimes leaves progress untouched; a value of 20 gives 20000 ms.
        if (roundTimes != null) {
            viewModel.progressDurationMs.value = roundTimes.toLong() * 1000
            viewModel.startProgress()
        }
    }
}
