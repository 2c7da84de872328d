/*
 * Click listener that navigates up one destination; mode only decides whether a log line is
 * written first.
 */
package com.mivorio.lwatch.sdk.drama

import android.util.Log
import android.view.View
import androidx.navigation.NavController

class NavigateBackListener(
    private val navController: NavController,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Mode 0 navigates without logging.
        when (mode) {
            0 -> {
                navController.navigateUp()
            }

            else -> {
                Log.d("createDramaListener", "hideBack")
                navController.navigateUp()
            }
        }
    }
}
