/*
 * Wraps a label and text style in a RowScope composable lambda, the receiver type that Material
 * button content slots take.
 */
package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * content is created once per instance and reads text and textStyle from the constructor fields.
 */
class NormalButtonDisableLambda(
    val text: String,
    val textStyle: TextStyle,
    val flags: Int
) {
    // Button content: the label in white with the given style
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = text,
            color = Color.White,
            style = textStyle
        )
    }
}
