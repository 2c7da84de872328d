/*
 * Re-runs one of four drama composables with the stored drama and unlocked function: variant 0 is
 * DramaCard, 1 is DramaCell, 2 is DramaCardHorizontalComposable, and any other value is
 * DramaListItem. The changedFlags argument is never read. Each branch passes the stored changed
 * value with bit 0 set through updateChangedFlags, so a change to how flags are formed must be
 * made in all four branches.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.bytedance.sdk.djx.model.DJXDrama
import dramalist.DramaListItem
import kotlin.jvm.internal.Lambda

class DramaComposableAction(
    private val drama: DJXDrama,
    private val unlocked: Function3<*, *, *, *>,
    private val changed: Int,
    private val variant: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (variant) {
            0 -> DramaCard(
                this.drama,
                this.unlocked,
                composer,
                updateChangedFlags(changed or 1)
            )
            1 -> DramaCell(
                this.drama,
                this.unlocked,
                composer,
                updateChangedFlags(changed or 1)
            )
            2 -> DramaCardHorizontalComposable(
                this.drama,
                this.unlocked,
                composer,
                updateChangedFlags(changed or 1)
            )
            else -> DramaListItem(this.drama, this.unlocked, composer, updateChangedFlags(changed or 1))
        }
    }
}
