/*
 * Re-runs one of two ad composables with the stored ad code. Variant 0 runs showRewardToast and
 * any other value runs showAdCodeContent. The changedFlags argument is never read: both branches
 * pass the stored changed value with bit 0 set, through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import adcontent.showAdCodeContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class ComposableDelegate(
    private val adCode: Int,
    private val changed: Int,
    private val variant: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (variant) {
            0 -> showRewardToast(
                this.adCode,
                composer,
                updateChangedFlags(changed or 1)
            )

            else -> showAdCodeContent(
                this.adCode,
                composer,
                updateChangedFlags(changed or 1)
            )
        }
    }
}
