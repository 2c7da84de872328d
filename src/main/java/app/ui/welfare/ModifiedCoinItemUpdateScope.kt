/*
 * Captures the claimed state, coin count, a count and a modifier, and forwards all four unchanged
 * to watchTimesItem when invoked as a composable.
 */
package app.ui.welfare

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ModifiedCoinItemUpdateScope(
    private val claimed: Boolean,
    private val coinCount: Int,
    private val count: Int,
    private val modifier: Modifier,
) {

    @Composable
    operator fun invoke() {
        watchTimesItem(claimed, coinCount, count, modifier)

    }
}
