/*
 * Renders one screen body chosen by mode, handing it the navController. Modes 0 to 4 each map to
 * their own content, and any other value falls back to the top bar.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import profile.TopBar as topBar

class NavHostContent(private val navController: NavController, val mode: Int) {

    @Composable
    operator fun invoke() {
        val controller = navController
        val mode = mode
        when (mode) {
            0 -> showLoginPrivacyPolicyText(controller)
            1 -> showOperatorPrivacyPolicyText(controller)
            2 -> showPrivacyPolicyContent(controller)
            3 -> showPrivacyPolicyText(controller)
            4 -> redEnvelopeLogin(controller)
            else -> topBar(controller)
        }
    }
}
