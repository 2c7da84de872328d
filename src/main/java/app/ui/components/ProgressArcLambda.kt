/*
 * Holds a value and a mode, and when invoked either paints a circular progress ring or sets a
 * graphics layer's scale. The receiver is typed Any and cast by mode, so the caller must pair mode
 * with the matching scope.
 */
package app.ui.components

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

class ProgressArcLambda(
    private val value: Float,
    // 0 draws the progress ring on a canvas; any other value scales a graphics layer by the value.
    private val mode: Int
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        when (mode) {
            0 -> {
                // A receiver that is not a DrawScope throws ClassCastException here.
                val scope = receiver as DrawScope
                // Both arcs use a 4 dp stroke converted to pixels with this scope's density. The
                // progress arc starts at -90° (top) and sweeps value/100 of a turn clockwise, so
                // 25 gives 90° and ends at three o'clock.
                val strokeWidth = with (scope) { 4.dp.toPx() }
                scope.size.width

                // draw track (background circle)
                scope.drawArc(
                    color = AppColors.progressTrackColor,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    style = Stroke(width = strokeWidth)
                )

                // draw arc
                scope.drawArc(
                    color = AppColors.progressColor,
                    startAngle = -90f,
                    sweepAngle = (value / 100) * 360f,
                    useCenter = false,
                    style = Stroke(width = strokeWidth)
                )
            }

            else -> {
                // A value of 1 leaves the layer's size unchanged and 0.5 halves both axes.
                val scope = receiver as GraphicsLayerScope
                scope.scaleX = value
                scope.scaleY = value
            }
        }
    }
}
