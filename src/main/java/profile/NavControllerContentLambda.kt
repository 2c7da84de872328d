/*
 * Composable callable that picks one of three screens from a captured mode and passes each the
 * same navigation controller and main view model.
 */
package profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import app.ui.splash.agreePrivacyPolicyScreen
import app.ui.welfare.loginPanel
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction2

internal class NavControllerContentLambda(
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val changedFlags: Int,
    private val mode: Int = 1,
) : ComposableFunction2 {
    /**
     * Takes the view model first and forwards to the primary constructor with the arguments
     * reordered; unlike the primary it has no default, so mode must be given.
     */
    constructor(
        mainViewModel: MainViewModel,
        navController: NavController,
        changedFlags: Int,
        mode: Int,
    ) : this(navController, mainViewModel, changedFlags, mode)

    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // mode picks which screen is recomposed
        when (mode) {
            0 -> profileScreen(navController, mainViewModel)
            // Mode 1 is the primary constructor's default, so leaving it out shows the privacy
            // agreement screen; any value other than 0 or 1 shows the login panel.
            1 -> agreePrivacyPolicyScreen(navController, mainViewModel)
            else -> loginPanel(navController, mainViewModel)
        }
    }
}
