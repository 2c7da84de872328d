/*
 * Serves as a suspend pointer-input block that listens for drag gestures and sends each drag event
 * to a TreasureBoxDragHandler built over the same three mutable states.
 */
package app.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

class DragGestureLambda(
    private val dragStartState: MutableState<Float>,
    private val offsetState: MutableState<IntSize>,
    private val sizeState: MutableState<Float>,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // detectDragGestures suspends until the pointer-input coroutine is cancelled; only onDrag
        // is given, so drag start, end and cancel use the library's empty defaults.
        scope.detectDragGestures(
            onDrag = TreasureBoxDragHandler(
                scope,
                dragStartState,
                offsetState,
                sizeState,
                1,
            ),
        )
    }
}
