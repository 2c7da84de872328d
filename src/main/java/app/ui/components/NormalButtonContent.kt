/*
 * Fills a button row with the given text in white, using the caller's style.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

@Composable
fun RowScope.NormalButtonContent(
    text: String, style: TextStyle
) {
    Text(text = text, color = Color.White, style = style)
}
