/*
 * Holds one shared lazy-list item content lambda that draws NoHasRecords, so callers reuse it
 * instead of building a new one.
 */
package app.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class WithdrawListItemLambda {

    companion object {
        @JvmField
        val instance: @Composable LazyItemScope.() -> Unit = {
            NoHasRecords()
        }
    }
}
