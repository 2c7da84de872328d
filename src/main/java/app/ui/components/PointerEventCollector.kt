/*
 * Consumes pointer events one at a time and discards each, ending only when the coroutine is
 * cancelled.
 */
package app.ui.components

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

suspend fun AwaitPointerEventScope.collectPointerEvents() {
    while (true) {
        this.awaitPointerEvent()
    }
}
