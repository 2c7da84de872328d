/*
 * Drives a 60-second resend countdown: it stamps the send time, then once a second writes the
 * whole seconds left into a shared state, looping until its coroutine is cancelled.
 */
package app.ui.verifyphone

import androidx.compose.runtime.MutableState
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.delay

private suspend fun countdownTimer(
    sendTimeState: MutableState<LocalDateTime?>,
    countDownTimeState: MutableState<Long?>
) {
    sendTimeState.value = LocalDateTime.now()
    delay(1000)
    while (true) {
        val countdownEnd = sendTimeState.value?.plusSeconds(60)
        val now = LocalDateTime.now()
        if (countdownEnd?.isAfter(now) == true) {
            // For example, 44.5 s left reads as 44, because seconds truncates.
            countDownTimeState.value = Duration.between(now, countdownEnd).seconds
        } else {
            countDownTimeState.value = 0
        }
        delay(1000)
    }
}
