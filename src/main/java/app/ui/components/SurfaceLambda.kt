/*
 * Re-runs showYcCheckbox with the seven stored fields in their declared order: a Boolean, a
 * one-argument function, a Float, a Shape and two Longs. The changedFlags argument is never read.
 * Instead, the stored changed value gets bit 0 set and goes through updateChangedFlags before the
 * call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Shape
import kotlin.jvm.internal.Lambda

class SurfaceLambda(
    private val contentColor: Boolean,
    private val onCheckedChange: Function1<*, *>,
    private val tonalElevation: Float,
    private val outlineShape: Shape,
    private val shape: Long,
    private val border: Long,
    private val changed: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        val updatedFlags = updateChangedFlags(changed or 1)
        showYcCheckbox(
            this.contentColor,
            this.onCheckedChange,
            this.tonalElevation,
            this.outlineShape,
            this.shape,
            this.border,
            composer,
            updatedFlags
        )
    }
}
