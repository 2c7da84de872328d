/*
 * Serves as a layout callback used in two ways depending on mode. It either writes a node's size
 * and window position into the two shared states, or reads those same states back as numbers and
 * turns them into a pixel offset.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import app.support2.PixelConverter

class LayoutTracker(private val size: MutableState<Any?>, private val position: MutableState<Any?>, val mode: Int) {

    // Modes 3, 4, 5, 8 and 9 build an offset from two float states; every other mode records size and window position.
    operator fun invoke(arg: Any): Any {
        if (mode == 3 || mode == 4 || mode == 5 || mode == 8 || mode == 9) {
            // The cast throws ClassCastException if these modes receive anything other than a
            // Density.
            return offset(arg as Density)
        }
        trackLayout(arg as LayoutCoordinates)
        return Unit
    }

    fun trackLayout(coords: LayoutCoordinates) {
        size.value = coords.size
        position.value = coords.positionInWindow()
    }

    fun offset(density: Density): IntOffset {
        // Both states must hold Numbers here. The size state becomes x and the position state
        // becomes y, each passed through PixelConverter.toPx.
        return IntOffset(PixelConverter.toPx((size.value as Number).toFloat()), PixelConverter.toPx((position.value as Number).toFloat()))
    }
}
