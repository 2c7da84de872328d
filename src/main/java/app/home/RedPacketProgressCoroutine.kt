/*
 * Drives the red-packet progress value from elapsed time, refreshing it about every 16 ms until it
 * reaches 1. Updates are skipped while progressPaused is set.
 */
package app.home

import android.util.Log
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.delay

suspend fun redPacketProgressCoroutine(viewModel: MainViewModel) {
    // 每 16ms 刷新一次进度，直到进度达到 1
    while (true) {
        if (!(viewModel._watchGetCoinsProgress.value!! < 1f)) {
            break
        }
        if (!viewModel.progressPaused) {
            val previousAccumulatedTime = System.currentTimeMillis() - viewModel.progressStartTime
            // Progress is accumulated time plus the time since the current start. For example,
            // 3000 ms accumulated plus 2000 ms elapsed over a 10000 ms total gives 0.5.
            val currentTotalTime = viewModel.accumulatedProgressTime + previousAccumulatedTime
            val totalDuration = viewModel.progressTotalTime.value?.toFloat() ?: 1f
            viewModel._watchGetCoinsProgress.value = currentTotalTime / totalDuration
        }
        delay(16)
    }
    Log.d(
        "RedPackageProgress",
        "runProgress completed: _watchGetCoinsProgress.value: " + viewModel._watchGetCoinsProgress.value
    )
}
