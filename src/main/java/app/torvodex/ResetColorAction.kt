/*
 * Wraps the transparent bar color call as a no-argument action, so it can be passed wherever a ()
 * -> Unit is expected.
 */
package app.torvodex

import androidx.compose.ui.graphics.Color
import statusbar.StatusBarController
import statusbar.StatusBarController.Companion.applyBarColors

class ResetColorAction(private val colorState:StatusBarController):() -> Unit{
    override fun invoke() {
        colorState.applyBarColors(Color.Transparent)
    }
}
