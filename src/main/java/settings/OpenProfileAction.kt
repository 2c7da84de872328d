/*
 * Click handler that hands viewModelScope and a new LogOnlineStatusJob to com.bumptech.glide.c.s,
 * then closes the dialog and opens the Profile screen.
 */
package settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.home.LogOnlineStatusJob

internal class OpenProfileAction(
    private val viewModel: MainViewModel,
    private val navController: NavHostController,
    private val showDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val scope = viewModel.viewModelScope
        // Runs before showDialog is cleared and navigation changes the back stack, and uses the
        // view model's scope rather than one tied to this screen.
        com.bumptech.glide.c.s(
            scope,
            null,
            0,
            LogOnlineStatusJob(viewModel, null),
            3
        )
        showDialog.value = false
        navController.navigate(Screen.Profile.instance.route)
    }
}
