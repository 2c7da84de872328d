/*
 * A no-argument callback that, each time it is invoked, navigates the given host controller to the
 * Welfare screen route.
 */
package app.wallet

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen
import kotlin.jvm.internal.Lambda

class WelfareNavigateAction(val navHostController: NavHostController) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val endpoint = Screen.Welfare.route
        navHostController.navigate(endpoint)
    }
}
