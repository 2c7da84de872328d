/*
 * Holds reusable lambdas for navigation options, half-height measurement and tap logging.
 */
package app.drama.ui

import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measured
import androidx.navigation.NavOptionsBuilder

internal object SharedLambda {
  // No extra navigation options.
  val NAVIGATE_OPTIONS: NavOptionsBuilder.() -> Unit = { }

  /**
   * Integer division rounds down, so a measured height of 101 yields 50.
   */
  val HALF_HEIGHT: (Measured) -> Int = { measured -> measured.measuredHeight / 2 }

  val HALF_HEIGHT_ALT: (Measured) -> Int = { measured -> measured.measuredHeight / 2 }

  val TAP_LOG: (Offset) -> Unit = { Log.d("TouchListener", "onTap") }
}
