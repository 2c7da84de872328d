/*
 * Click handler that navigates the given NavHostController to the ClearCache screen's route.
 */
package settings

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

internal class ClearCacheAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(Screen.ClearCache.instance.route)
    }
}
