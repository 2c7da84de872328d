/*
 * Draws a round-capped horizontal line across the full width of a DrawScope at half its height. As
 * a Function1 it can be passed wherever a DrawScope lambda is expected.
 */
package app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope

//分割线绘制工具
class DividerLineDraw(val color: Color, val strokeWidth: Float):Function1<DrawScope,Unit> {
    override fun invoke(drawScope: DrawScope) {
        // For a 200 by 10 area, the line runs from (0,5) to (200,5). The round caps extend half
        // the stroke width past both ends.
        drawScope.drawLine(
            color = color,
            start = Offset(0f, drawScope.size.height / 2),
            end = Offset(drawScope.size.width, drawScope.size.height / 2),
            strokeWidth = this@DividerLineDraw.strokeWidth,
            cap = StrokeCap.Round
        )
    }
}
