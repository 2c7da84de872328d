/*
 * Click handler that navigates the given NavHostController to the About screen's route.
 */
package settings

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

internal class AboutAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(Screen.About.instance.route)
    }
}
