/*
 * Keeps the arguments of a drama list item so it can be run again as a (Composer, Int) function;
 * kind 0 draws FavoriteDramaListItem and any other value DramaListItem. The suppression gives
 * access to internal runtime members such as updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.bytedance.sdk.djx.model.DJXDrama
import kotlin.jvm.internal.Lambda

// Recomposes the drama list item chosen by [kind] with the captured arguments.
class DramaComposableLambda(
    val drama: DJXDrama,
    val callback: (DJXDrama, Float, Float) -> Unit,
    val onClick: (DJXDrama) -> Unit,
    val changed: Int,
    val kind: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Bit 1 is OR-ed into the stored changed value before updateChangedFlags, e.g. a stored 4
     * becomes 5.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> FavoriteDramaListItem(drama, callback, onClick, composer, updateChangedFlags(this.changed or 1))
            else -> DramaListItem(drama, callback, onClick, composer, updateChangedFlags(this.changed or 1))
        }
    }
}
