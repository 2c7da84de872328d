/*
 * Lets a pointer-input scope feed horizontal drag gestures to a SwipeModeHandler built with mode 1
 * and the held view model and Int state.
 */
package app.ui.compose2

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.SwipeModeHandler
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class HorizontalDragHandler(
    val viewModel: MainViewModel,
    val dragState: MutableState<Int>
) {
    suspend fun handle(scope: PointerInputScope) {
        scope.detectHorizontalDragGestures(
            onHorizontalDrag = SwipeModeHandler(1, viewModel, dragState)
        )
    }
}
