/*
 * Stores every argument of ShakeGetCoin so that the call can be made as a ComposableFunction2 with
 * only a Composer and a changed mask.
 */
package app.ui.welfare

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavController
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction2

class RewardScreenLambda(
    private val connectionType: Int,
    private val overrideUrl: Int,
    private val icon: Int,
    private val rand: Long,
    private val code: NavController,
    private val onResult: MainViewModel,
    private val notice: (Int) -> Unit?,
    private val target: () -> Unit?,
    private val changedFlags: Int
) : ComposableFunction2 {

    override fun invoke(composer: Composer?, changed: Int) {
        // The incoming changed value is ignored. The stored changedFlags, with its low bit forced
        // on (6 becomes 7), goes through updateChangedFlags instead.
        ShakeGetCoin(
            connectionType,
            overrideUrl,
            icon,
            rand,
            code,
            onResult,
            notice,
            target,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
