/*
 * Calls one of four panels with the captured view model, using a changed mask built from the
 * stored flags with bit 0 set rather than from the changed argument. Variants 0 to 2 pick fixed
 * panels, and any other value shows normalSplashScreen.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.components.showCoinsProgressBar
import app.ui.deleteuser.ContentPanel
import app.ui.splash.normalSplashScreen

class ViewModelScreenLambda(
    private val viewModel: MainViewModel,
    private val flags: Int,
    private val variant: Int
) {
    operator fun invoke(composer: Composer, changed: Int) {
        val updated = updateChangedFlags(flags or 1)
        when (variant) {
            0 -> AppInfoPanel(viewModel, composer, updated)
            1 -> showCoinsProgressBar(viewModel, composer, updated)
            2 -> ContentPanel(viewModel, composer, updated)
            else -> normalSplashScreen(viewModel, composer, updated)
        }
    }
}
