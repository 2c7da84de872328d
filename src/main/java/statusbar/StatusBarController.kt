/*
 * Colors the status and navigation bars of the window that hosts a view and sets their icon
 * appearance through the view's insets controller. The window is looked up once, at construction,
 * by walking the context chain to an Activity; without one, color writes do nothing while icon
 * appearance still applies. applyBarColors runs the status-bar step, then the navigation-bar step,
 * each asking for dark icons.
 */
package statusbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.ViewCompat

class StatusBarController(private val view: View) {
    private val window: Window? = view.context.findWindow()
    /**
     * The non-null assertion makes construction throw when the view yields no insets controller.
     */
    private val insetsController = ViewCompat.getWindowInsetsController(view)!!

    private fun setShowDarkIcons(isLightStatusBar: Boolean, color: Color) = apply {
        insetsController.isAppearanceLightStatusBars = isLightStatusBar
        // The flag was just set, so the scrim-darkened color is used only when isLightStatusBar is
        // false; applyBarColors passes true, so the plain color applies.
        window?.statusBarColor = if (!insetsController.isAppearanceLightStatusBars) {
            StatusBarDefaults.transformColorForLightContent(color).toArgb()
        } else {
            color.toArgb()
        }
    }
    
    private fun setShowDarkIcons(color: Color) = apply {
        insetsController.isAppearanceLightNavigationBars = true
        val c = if (!insetsController.isAppearanceLightNavigationBars) {
            StatusBarDefaults.transformColorForLightContent(color)
        } else {
            color
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = true
        }
        window?.navigationBarColor = c.toArgb()
    }

    private fun Context.findWindow(): Window? {
        var context = this
        while (context is ContextWrapper) {
            if (context is Activity) return context.window
            context = context.baseContext
        }
        return null
    }

    companion object {

        fun StatusBarController.applyBarColors(color: Color) {
            // Apply the color with dark icons to the status bar
            setShowDarkIcons(isLightStatusBar = true, color = color)

            // Apply the color with dark icons to the navigation bar
            setShowDarkIcons(color = color)
        }

    }

}
