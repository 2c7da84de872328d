/*
 * Captures a claimed flag and coin count, then passes both to WatchTimesCoinItem when invoked as a
 * composable.
 */
package app.ui.welfare

import androidx.compose.runtime.Composable

class CoinItemUpdateScope(
    private val claimed: Boolean,
    private val coinCount: Int,
) {

    @Composable
    operator fun invoke() {
        WatchTimesCoinItem(claimed, coinCount)

    }
}
