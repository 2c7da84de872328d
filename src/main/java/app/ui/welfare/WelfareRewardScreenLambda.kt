/*
 * Stores every argument of VipRewardGetCoin so that it can be called as a ComposableFunction2. The
 * changed argument it receives is ignored.
 */
package app.ui.welfare

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction2

class WelfareRewardScreenLambda(
    private val connectionType: Int,
    private val overrideUrl: Int,
    private val icon: Int,
    private val rand: Long,
    private val code: String,
    private val onResult: String,
    private val notice: String,
    private val target: String,
    private val name: WelfareSettingsRewardTypeEnum,
    private val field: NavController,
    private val createSessionParams: MainViewModel,
    private val bitmap: (Int) -> Unit?,
    private val changedFlags: Int,
    private val changedFlags1: Int,
) : ComposableFunction2 {

    override fun invoke(composer: Composer?, changed: Int) {
        // Arguments are passed by position, so their order must match VipRewardGetCoin's parameter
        // list. Two masks follow them: changedFlags has its low bit forced on (4 becomes 5), while
        // changedFlags1 goes through updateChangedFlags without that change.
        VipRewardGetCoin(
            connectionType,
            overrideUrl,
            icon,
            rand,
            code,
            onResult,
            notice,
            target,
            name,
            field,
            createSessionParams,
            bitmap,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags1)
        )
    }
}
