/*
 * Keeps six reward countdowns current. On each pass it reads a clock state and the matching
 * useInterval from the welfare settings, hands both to remainingSecondsAfter, and writes the
 * result into the paired ready-at state for the UI to read.
 */
package app.ui.welfare

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.mivorio.lwatch.data.model.WelfareSettings
import java.time.LocalDateTime
import monitor.queue.delay

/**
 * 领取入口倒计时刷新。
 */

class CountdownTicker(
    private val nowClock: State<LocalDateTime?>,
    private val settingsState: State<WelfareSettings?>,
    private val shakeReadyAt: MutableState<Long?>,
    private val vipReward1Clock: State<LocalDateTime?>,
    private val vipReward1ReadyAt: MutableState<Long?>,
    private val vipReward2Clock: State<LocalDateTime?>,
    private val vipReward2ReadyAt: MutableState<Long?>,
    private val watchAdClock: State<LocalDateTime?>,
    private val watchAdReadyAt: MutableState<Long?>,
    private val redEnvelopeClock: State<LocalDateTime?>,
    private val redEnvelopeReadyAt: MutableState<Long?>,
    private val treasureBoxClock: State<LocalDateTime?>,
    private val treasureBoxReadyAt: MutableState<Long?>
) {
    /**
     * The loop has no exit, so the caller must launch tick in a scope that gets cancelled when the
     * screen goes away.
     */
    suspend fun tick() {
        delay(1000)
        while (true) {
            // The shake countdown reads the shared nowClock rather than a clock of its own. A
            // missing settings object or section gives an interval of 0.
            shakeReadyAt.value = remainingSecondsAfter(
                time = nowClock.value,
                intervalSeconds = settingsState.value?.shake?.useInterval ?: 0
            )
            vipReward1ReadyAt.value = remainingSecondsAfter(
                vipReward1Clock.value,
                settingsState.value?.vipReward1?.useInterval ?: 0
            )
            vipReward2ReadyAt.value = remainingSecondsAfter(
                vipReward2Clock.value,
                settingsState.value?.vipReward2?.useInterval ?: 0
            )
            watchAdReadyAt.value = remainingSecondsAfter(
                watchAdClock.value,
                settingsState.value?.watchAd?.useInterval ?: 0
            )
            redEnvelopeReadyAt.value = remainingSecondsAfter(
                redEnvelopeClock.value,
                settingsState.value?.redEnvelopeRain?.useInterval ?: 0
            )
            treasureBoxReadyAt.value = remainingSecondsAfter(
                treasureBoxClock.value,
                settingsState.value?.treasureBox?.useInterval ?: 0
            )
            delay(1000)
        }
    }
}
