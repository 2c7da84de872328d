/*
 * A no-argument callback that, when invoked, navigates the held controller to the DeleteUser
 * route.
 */
package app.compose.lambdas

import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen

class NavigateToDeleteUser(private val navController: NavHostController) :
    Function0<Unit> {
    override fun invoke() {
        navController.navigate(Screen.DeleteUser.route)
    }
}
