/*
 * Waits for horizontal drag gestures and passes each drag step to a mode-0 SwipeModeHandler built
 * from the view model and state.
 */
package app.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.mivorio.lwatch.viewmodel.MainViewModel

internal suspend fun PointerInputScope.horizontalDragCoroutine(f: MainViewModel, model: MutableState<Any?>) {
    val e1 = SwipeModeHandler(0, f, model)
    detectHorizontalDragGestures(onHorizontalDrag = e1)
}
