package app.torvodex

import androidx.compose.ui.graphics.Color
import statusbar.StatusBarController

class TransparentColorAction(private val colorState: StatusBarController) : () -> Unit {
    override fun invoke() {
        // Sets the bar colours to transparent through the given controller.
        colorState.applyBarColors(Color.Transparent)
    }
}
