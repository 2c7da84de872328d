/*
 * Connects pointer drag gestures to a TreasureBoxDragHandler, which receives the shared X and Y
 * offset states and the drag-active state.
 */
package app.drama.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.components.TreasureBoxDragHandler

class DragGestureCollector(
    private val offsetXState: MutableState<Float>,
    private val offsetYState: MutableState<Float>,
    private val dragActiveState: MutableState<Boolean>
) {
    /**
     * Written as an extension so it runs inside a pointerInput block; it passes this scope and the
     * literal 2 to the handler.
     */
    suspend fun PointerInputScope.collect() {
        detectDragGestures(
            onDrag = TreasureBoxDragHandler(
                this,
                offsetXState,
                offsetYState,
                dragActiveState,
                2
            )
        )
    }
}
