/*
 * Maps a tab index to one of six screen composables and passes every argument through unchanged,
 * so each screen gets the same navigation controller, view models, modifier and change flags.
 */
package app.home2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.home2.HomeScreenKt
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.welfare.WelfareScreen
import ui.playground.PlayGroundScreen
import app.drama.ui.PlayerScreen
import app.drama.ui2.MovieListScreen
import app.profile.ProfileComposables

/**
 * Shows the top-level screen selected by [screenIndex].
 */
@Composable
fun ScreenContentDispatcher(screenIndex: Int, navController: NavHostController, mainViewModel: MainViewModel, dramaViewModel: DramaViewModel, modifier: Modifier, changed: Int, flags: Int) {
    // Index 5 and any value outside 0..4, negatives included, fall through to the welfare screen.
    when (screenIndex) {
        0 -> HomeScreenKt.homeScreen(navController, mainViewModel, dramaViewModel, modifier, changed, flags)
        1 -> MovieListScreen(navController, mainViewModel, dramaViewModel, modifier, changed, flags)
        2 -> PlayerScreen(navController, mainViewModel, dramaViewModel, modifier, changed, flags)
        3 -> PlayGroundScreen(navController, mainViewModel, dramaViewModel, modifier, changed, flags)
        // The profile screen is reached through the ProfileComposables object rather than a
        // top-level composable.
        4 -> ProfileComposables.profileScreen(navController, mainViewModel, dramaViewModel, modifier, changed, flags)
        else -> WelfareScreen(navController, mainViewModel, dramaViewModel, modifier, changed, flags)
    }
}
