/*
 * Wraps drag handling as a suspend function object on PointerInputScope. Invoking it runs
 * detectDragGestures with a TreasureBoxDragHandler that shares the same four MutableState holders.
 */
package app.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

private class DragGestureCoroutine(
    private val offsetState: MutableState<Offset>,
    private val sizeState: MutableState<IntSize>,
    private val pressedState: MutableState<Boolean>,
    private val draggingState: MutableState<Boolean>
) : suspend PointerInputScope.() -> Unit {
    /**
     * Suspends for as long as pointer input runs. Only onDrag is supplied, so start, end and
     * cancel keep detectDragGestures' defaults.
     */
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectDragGestures(
            onDrag = TreasureBoxDragHandler(
                offsetState = offsetState,
                sizeState = sizeState,
                pressedState = pressedState,
                draggingState = draggingState
            )
        )
    }
}
