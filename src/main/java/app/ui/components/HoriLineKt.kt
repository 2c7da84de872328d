/*
 * Draws a full-width horizontal bar filled with the given color, which defaults to the theme's
 * primary color, and whose height in dp equals thickness.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun HoriLine(color: Color = MaterialTheme.colorScheme.primary, thickness: Float = 2.0f) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(thickness.dp)
            .background(color)
    )
}
