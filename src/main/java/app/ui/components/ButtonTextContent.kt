/*
 * Acts as a row-scoped button content lambda: when invoked, it draws the stored text with the
 * stored style in white.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

class ButtonTextContent(
    private val text: String,
    private val textStyle: TextStyle,
    private val changedBits: Int,
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The explicit white color takes precedence over any color set in textStyle.
        Text(
            text = text,
            color = Color.White,
            style = textStyle,
        )
    }
}
