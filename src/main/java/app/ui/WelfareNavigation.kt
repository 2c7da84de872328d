/*
 * When invoked, this no-argument callback navigates the given NavHostController to the route of
 * Screen.Welfare.
 */
package app.ui

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen
import kotlin.jvm.internal.Lambda

class WelfareNavigation(
    private val navController: NavHostController
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val destination = Screen.Welfare.route
        navController.navigate(destination)
    }
}
