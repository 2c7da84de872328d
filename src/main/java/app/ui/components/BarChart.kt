package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/** Three bars of [color] rising and falling between [low] and [high] dp: the "playing" mark. */
@Composable
fun BarChart(high: Float, low: Float, color: Color) {
    val transition = rememberInfiniteTransition()
    val bars = listOf(low to high, high to low, low to high).map { (from, to) ->
        transition.animateFloat(from, to, infiniteRepeatable(tween(500, easing = LinearEasing), RepeatMode.Reverse))
    }
    Canvas(Modifier.size(high.dp)) {
        val barWidth = size.width / (bars.size * 2)
        bars.forEachIndexed { i, bar ->
            val x = barWidth / 2 + i * barWidth * 2
            drawLine(color, Offset(x, size.height), Offset(x, size.height - bar.value.dp.toPx()), barWidth, StrokeCap.Round)
        }
    }
}
