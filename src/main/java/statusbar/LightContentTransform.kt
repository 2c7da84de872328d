/*
 * Blends StatusBarDefaults.scrimColor over the given color; opaque white, for example, becomes
 * opaque gray at 0.7 per channel.
 */
package statusbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

object LightContentTransform : (Color) -> Color {
    override fun invoke(color: Color): Color {
        val scrim = StatusBarDefaults.scrimColor
        return scrim.compositeOver(color)
    }
}
