/*
 * Counts an integer state down by one each second until it reaches zero, then clears the loading
 * flag.
 */
package app.drama.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class CountdownTimer(
    private val countdownState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>
) {
    suspend fun run() {
        // A starting value of zero or less skips the loop and clears loading at once.
        while (countdownState.value > 0) {
            delay(1000)
            countdownState.value = countdownState.value - 1
        }
        loadingState.value = false
    }
}
