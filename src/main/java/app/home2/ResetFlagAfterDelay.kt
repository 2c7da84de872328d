package app.home2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Clears [flag] two seconds after it was set.
 */
class ResetFlagAfterDelay(
    private val flag: MutableState<Boolean>
) {

suspend fun run(scope: CoroutineScope) {
    // If the coroutine is cancelled during the delay, the flag stays true.
    delay(2000)
    flag.value = false
}
}
