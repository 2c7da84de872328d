/*
 * Draws a solid vertical line as an empty Box of the given height, filled with lineColor. The
 * colour defaults to the theme's primary colour.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun VerticalLine(
    lineColor: Color = MaterialTheme.colorScheme.primary,
    height: Dp,
    width: Float = 2f,
) {
    // Width is taken in dp, so the default 2f gives a 2.dp line. The Box has no content, so only
    // the background shows.
    Box(
        Modifier
            .height(height)
            .width(width.dp)
            .background(color = lineColor)
    )
}
