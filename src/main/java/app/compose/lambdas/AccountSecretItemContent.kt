/*
 * Holds a single composable lambda, run in a lazy list item scope, that renders the slogan panel.
 */
package app.compose.lambdas

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.SloganPanel

class AccountSecretItemContent {
    companion object {
        val itemContent: @Composable LazyItemScope.() -> Unit =  {
            // Slogan panel
            SloganPanel()
        }
    }
}
