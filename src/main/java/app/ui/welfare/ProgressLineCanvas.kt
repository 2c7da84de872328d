/*
 * Draws a horizontal bar with a centered dot as a DrawScope callback. A gray track is drawn first,
 * then a colored line over the same span, then a white disc and a colored dot at the center. Each
 * later call paints over the earlier ones, so this order keeps the dot on top of the line.
 */
package app.ui.welfare

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class ProgressLineCanvas(private val highlighted: Boolean) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) = with(scope) {
        val width = size.width
        val height = size.height
        val backgroundColor = Color.LightGray
        // When the bar is not highlighted, the overlay line and the dot take the track's gray, so
        // the whole bar reads as plain gray.
        val progressColor = if (highlighted) Color.Red else backgroundColor
        val centerY = height / 2f

        drawLine(
            color = Color.LightGray,
            start = Offset(0f, centerY),
            end = Offset(width, centerY),
            strokeWidth = 4.dp.toPx()
        )

        drawLine(
            color = progressColor,
            start = Offset(0f, centerY),
            end = Offset(width, centerY),
            strokeWidth = 4.dp.toPx(),
        )

        // This radius is 1 dp larger than the dot's, for example 5 dp against 4 dp, which leaves a
        // 1 dp white ring around the dot.
        drawCircle(
            color = Color.White,
            radius = 4.dp.toPx() + 1.dp.toPx(),
            center = Offset(width / 2f, centerY),
        )

        drawCircle(
            color = progressColor,
            radius = 4.dp.toPx(),
            center = Offset(width / 2f, centerY),
        )
    }
}
