/*
 * Sets canUpgradeFlag to true when the upgrade model reports canUpgrade; null or false leaves the
 * flag unchanged, so it is never reset here.
 */
package app.ui.welfare

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.mivorio.lwatch.upgrade.AppVersionModel

internal class UpgradePromptCollector(
    private val upgradeState: State<AppVersionModel?>,
    private val canUpgradeFlag: MutableState<Boolean?>
) {
    fun collect() {
        if (upgradeState.value?.canUpgrade == true) {
            canUpgradeFlag.value = true
        }
    }
}
