/*
 * Adapts a NavHostController into a no-argument callback that pops its back stack once per call.
 */
package app.ui.eatsubsidy

import androidx.navigation.NavHostController

class PopBackStackAction(
    private val navController: NavHostController,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
