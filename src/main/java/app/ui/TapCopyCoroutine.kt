/*
 * Supplies the suspend block for a pointer input modifier, which listens for taps and routes
 * double taps to a UiCallback built from 1, the clipboard, the income detail and the context.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ClipboardManager
import app.layout.UiCallback
import com.mivorio.lwatch.data.model.CaptionIncomeDetail

internal class TapCopyCoroutine(
    private val clipboard: ClipboardManager,
    private val detail: CaptionIncomeDetail,
    private val context: Context
) :
    suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures keeps suspending until the pointer input scope is cancelled, so it
        // runs while the modifier stays attached.
        scope.detectTapGestures(onDoubleTap = UiCallback(1, clipboard, detail, context))
    }
}
