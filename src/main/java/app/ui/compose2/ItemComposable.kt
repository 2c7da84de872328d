/*
 * Composable that shows NoHasCoinDetails for kind 0 and NoHasCashDetails for any other kind. The
 * companion holds shared instances for kinds 0 and 1.
 */
package app.ui.compose2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ItemComposable(val kind: Int) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> NoHasCoinDetails()
            else -> NoHasCashDetails()
        }
    }

    companion object {
        val firstInstance = ItemComposable(0)
        val secondInstance = ItemComposable(1)
    }
}
