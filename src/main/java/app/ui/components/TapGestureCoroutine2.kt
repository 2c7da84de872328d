/*
 * A suspending pointer-input block that detects taps and passes onTap through ClickCallbackLambda
 * with mode 1.
 */
package app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureCoroutine2(private val onTap: () -> Unit) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = ClickCallbackLambda(onTap, 1))
    }
}
