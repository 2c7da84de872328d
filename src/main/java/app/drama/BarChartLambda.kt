/*
 * Used as a draw block; reading each State's value while drawing makes the bars redraw when levels
 * change, and each height is taken as pixels.
 */
package app.drama

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import theme.AppColors

/** Draws one rounded vertical bar per state value, rising from the bottom edge. */
class BarChartLambda(private val levels: List<State<Float>>) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        // Width 90 gives bars 10 wide, centred at x 10, 30, 50 and 70.
        val barWidth = drawScope.size.width / 9
        val gap = barWidth * 2
        levels.forEachIndexed { index, level ->
            val height = level.value
            val x = index * gap + barWidth
            // Round caps extend past both ends of the bar by half the bar width.
            drawScope.drawLine(
                color = AppColors.barColor,
                start = Offset(x, drawScope.size.height - height),
                end = Offset(x, drawScope.size.height),
                strokeWidth = barWidth,
                cap = StrokeCap.Round,
            )
        }
    }
}
