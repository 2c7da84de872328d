/*
 * Wraps one of four composables as a no-argument composable lambda. The target is chosen by kind,
 * and the stored value and callback are cast to the parameter types that target needs. The
 * secondary constructor takes the same arguments in a different order.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.drama.ui.shareBtn
import app.ui.components.TreasureBoxClose
import com.mivorio.lwatch.data.model.RetailCaptain
import com.mivorio.lwatch.viewmodel.MainViewModel
import profile.coinBalanceItem

// callback holds a (Int) -> Unit, a () -> Unit or a Modifier, depending on kind
internal class DetailContentLambda(
    private val value: Any, private val callback: Any,
    private val changedA: Int,
    private val changedB: Int,
    private val kind: Int,
) :
    @Composable () -> Unit {
    constructor(changedA: Int, changedB: Int, kind: Int, value: Any, callback: Any) :
        this(value, callback, changedA, changedB, kind)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> incomeDetailTab(
                changedA,
                value as RetailCaptain,
                callback as (Int) -> Unit
            )
            1 -> TreasureBoxClose(
                value as String,
                callback as () -> Unit
            )
            2 -> shareBtn(value as MainViewModel, callback as () -> Unit)
            else -> {
                // Any kind above 2 lands here, where callback must be a Modifier rather than a
                // function; changedA is passed first, as in kind 0.
                coinBalanceItem(changedA, value as String, callback as Modifier)
            }
        }
    }
}
