package statusbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView

object StatusBarDefaults {

    @Composable
    fun rememberStatusBarController(): StatusBarController {
        val rootView = LocalView.current
        // Keyed on the view, so a new controller is built only when LocalView changes, not on
        // every recomposition.
        return remember(rootView) {
            StatusBarController(rootView)
        }
    }
    
    /**
     * Darkens a [Color] by compositing [scrimColor] on top of it. Used where a bar without
     * light appearance needs its color adjusted.
     */
    val transformColorForLightContent: (Color) -> Color = LightContentTransform
    
    /** Black at 0.3 alpha, composited onto the source color. */
    val scrimColor = Color(0f, 0f, 0f, 0.3f)

}
