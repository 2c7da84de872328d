/*
 * Composable that passes its colour and timing values straight to drawVerticalLine.
 */
package app.ui.components

import androidx.compose.runtime.Composable

@Composable
fun GradientBoxContent(color: Long, everyPeriodTime: Float, clickTime: Float) {

    drawVerticalLine(color, everyPeriodTime, clickTime)
}
