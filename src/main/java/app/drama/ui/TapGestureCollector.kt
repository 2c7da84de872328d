/*
 * Sends tap gestures inside a pointerInput block to the shared GestureLambdas.onTap handler.
 */
package app.drama.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureCollector {
    suspend fun PointerInputScope.collect() {
        detectTapGestures(
            onTap = GestureLambdas.onTap
        )
    }
}
