/*
 * Click callback that logs the red package panel tap and then navigates to the welfare route with
 * default options.
 */
package app.drama.ui

import android.util.Log
import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

internal class WelfareNavAction(
  private val controller: NavHostController,
) : () -> Unit {
  override fun invoke() {
    Log.d("PlayGroundScreen", "RedPackagePanel onClick")
    controller.navigate(
      Screen.Welfare.route
    )
  }
}
