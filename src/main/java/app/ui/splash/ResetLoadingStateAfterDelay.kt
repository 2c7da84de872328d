/*
 * Waits two seconds, then sets the flag to false; if cancelled before then, the flag is left
 * unchanged.
 */
package app.ui.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetLoadingStateAfterDelay(loadingState: MutableState<Boolean>) {
    delay(2000L)
    loadingState.value = false
}
