/*
 * Waits for taps in this pointer scope and reacts to each one through ClickCallbackLambda built
 * around onTap.
 */
package app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.TapGestureCoroutine(onTap: () -> Unit) {
    detectTapGestures(onTap = ClickCallbackLambda(onTap, 0))
}
