/*
 * Draws a button label by index: 0 gives the larger "agree" text, and any other value gives the
 * smaller "disagree" text. As a RowScope extension, it can only be called inside a Row or Button
 * content.
 */
package app.ui.splash

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.ComposableButtonText(index: Int) {
    when (index) {
        0 -> Text("同意", fontSize = 16.sp)
        else -> Text("不同意", fontSize = 12.sp)
    }
}
