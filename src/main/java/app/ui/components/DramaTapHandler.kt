/*
 * Converts the stored tap position into ratios of the stored size and passes them, with the drama,
 * to the listener. Both states are read when invoked, not when constructed.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.bytedance.sdk.djx.model.DJXDrama

class DramaTapHandler(
    private val tapListener: (DJXDrama, Float, Float) -> Unit,
    private val drama: DJXDrama,
    private val position: MutableState<Offset>,
    private val size: MutableState<IntSize>,
    private val mode: Int
) {

    operator fun invoke() {
        val value = position.value
        val bounds = size.value
        var x = value.x / bounds.width
        var y = value.y / bounds.height
        // Mode 0 reports the top-left corner; other modes report the center, each relative to the size.
        if (mode != 0) {
            // Example with width 200 and x 50: mode 0 gives 0.25, other modes give (50 + 100) /
            // 200 = 0.75. Half the width is integer division. A zero width or height gives an
            // infinite or NaN ratio instead of throwing.
            x = ((value.x + (bounds.width / 2)) / bounds.width).toFloat()
            y = ((value.y + (bounds.height / 2)) / bounds.height).toFloat()
        }
        tapListener(drama, x, y)
    }
}
