/*
 * A no-argument action that sets the given controller's bar colors to transparent when invoked.
 */
package app.torvodex

import androidx.compose.ui.graphics.Color
import statusbar.StatusBarController
import statusbar.StatusBarController.Companion.applyBarColors

class TransparentColorAction(private val colorState: StatusBarController) : () -> Unit {
    override fun invoke() {
        colorState.applyBarColors(Color.Transparent)
    }
}
