/*
 * Captures the arguments of one income detail tab item and forwards them in the same order when
 * invoked as a no-argument composable lambda.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ParamsComposableLambda(
    private val count: Int,
    private val rate: Int,
    private val rule: String,
    private val percent: Int, private val callback: (Int) -> Unit, private val modifier: Modifier,
    private val changedFlags: Int,
    private val extraFlags: Int,
) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        incomeDetailTabItem(count,
            rate,
            rule,
            percent, callback , modifier)
    }
}
