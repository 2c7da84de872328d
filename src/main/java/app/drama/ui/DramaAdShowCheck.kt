/*
 * After a draw ad reports success, stores the widget's current episode index in
 * dramaViewModel.dramaDetail and waits ten seconds. If the widget still shows that episode, it
 * clears mainViewModel's success flag and moves the widget two episodes ahead. Because the index
 * is stored before the delay, the later comparison checks it against the widget's episode at that
 * moment.
 */
package app.drama.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bytedance.sdk.djx.IDJXWidget
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DramaAdShowCheck(
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel,
    private val adShowState: State<Boolean>,
    private val widgetState: MutableState<IDJXWidget?>
) {
    suspend fun check(scope: CoroutineScope) {
        Log.d("CsjDramaAdCustomProvider", "drawAdShowSuccess=${adShowState.value}")
        // Nothing happens unless the ad flag is set and a widget is present.
        if (adShowState.value) {
            val w = widgetState.value
            if (w != null) {
                Log.d("CsjDramaAdCustomProvider", "currendIndex: ${widgetState.value?.currentDramaIndex}")
                widgetState.value?.let { dramaViewModel.dramaDetail.value = it.currentDramaIndex }
                // The coroutine suspends for ten seconds, and the widget may change or become null
                // in that time, so the reads below use null-safe access.
                delay(10000)
                val dramaIndex = dramaViewModel.dramaDetail.value
                val currentIndex = widgetState.value?.currentDramaIndex
                // Still on the same episode after the wait: jump two episodes ahead
                if (dramaIndex == currentIndex) {
                    mainViewModel.drawAdShowSuccess.value = false
                    Log.d("CsjDramaAdCustomProvider", "drawAdShowSuccess 111")
                    widgetState.value?.let { it.currentDramaIndex = it.currentDramaIndex + 2 }
                }
            }
        }
    }
}
