/*
 * Draws one vertical bar with rounded ends per State<Float>, standing on the bottom edge of the
 * DrawScope. Each bar's height in pixels is that state's current value. The width is split into
 * ninths: a bar is one ninth wide and bars are two ninths apart.
 */
package app.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

import app.ui.theme.AppColors

class BarChartCanvas(private val barHeights: List<State<Float>>) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // With a width of 900, barWidth is 100, so bar 0 is centred at x=100, bar 1 at x=300 and
        // bar 2 at x=500.
        val barWidth = drawScope.size.width / 9
        val barSpacing = barWidth * 2
        barHeights.forEachIndexed { index, state ->
            val barHeight = state.value

            drawScope.drawLine(
                color = AppColors.barColor,
                start = Offset(
                    x = index * barSpacing + barWidth,
                    y = drawScope.size.height - barHeight
                ),
                end = Offset(
                    x = index * barSpacing + barWidth,
                    y = drawScope.size.height
                ),
                strokeWidth = barWidth,
                cap = StrokeCap.Round
            )
        }
    }
}
