/*
 * Runs drag detection in a pointer-input scope and consumes each change. It adds every horizontal
 * drag delta to offsetX, so the offset builds up across the whole gesture.
 */
package app.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.dragBars(offsetX: MutableState<Float>, containerWidth: MutableState<Float>, totalDuration: MutableState<Double>) {
    detectDragGestures { change, dragAmount ->
        change.consume()
        offsetX.value += dragAmount.x
    }
}
