/*
 * Stores the arguments of a HighlightedText.highlightedText call for replay as a (Composer, Int)
 * lambda. The suppression allows the internal updateChangedFlags call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.TextStyle

class StyledTextLambda2(
    val text: String,
    val label: String,
    val textStyle: TextStyle,
    val color: Long,
    val layoutFlags: Int,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // p2 is unused; changedFlags with bit 0 set is passed on instead.
        HighlightedText.highlightedText(text, label, textStyle, color, layoutFlags, p1, updateChangedFlags(changedFlags or 1))
    }
}
