/*
 * Wraps a back navigation on the given NavController as a no-argument action, for use as a click
 * or back handler.
 */
package app.ui

import androidx.navigation.NavController

internal class PopBackStackAction(private val navController: NavController,private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        // All thirteen branches, kinds 0 to 11 and the fallback, make the same call, so kind does
        // not change behaviour; the Boolean result is discarded.
        when (kind) {
            0 -> navController.popBackStack()
            1 -> navController.popBackStack()
            2 -> navController.popBackStack()
            3 -> navController.popBackStack()
            4 -> navController.popBackStack()
            5 -> navController.popBackStack()
            6 -> navController.popBackStack()
            7 -> navController.popBackStack()
            8 -> navController.popBackStack()
            9 -> navController.popBackStack()
            10 -> navController.popBackStack()
            11 -> navController.popBackStack()
            else -> navController.popBackStack()
        }
    }
}
