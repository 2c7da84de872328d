package app.ui.welfare

import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

/** The welfare tab's route, for screens that go back to it (popUpTo) rather than push it again. */
object WelfareNavigator {
    fun createRoute(navController: NavController): String = Screen.Welfare.route
}
