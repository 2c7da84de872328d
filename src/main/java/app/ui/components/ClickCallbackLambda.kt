/*
 * Adapts a no-argument callback to an (Offset) -> Unit handler; the tap position is ignored and
 * every kind value simply invokes the callback.
 */
package app.ui.components

import androidx.compose.ui.geometry.Offset

internal class ClickCallbackLambda(private val callback: () -> Unit, private val kind: Int) : (Offset) -> Unit {
    override fun invoke(p1: Offset): Unit = when (kind) {
        0, 1 -> callback()
        else -> callback()
    }
}
