/*
 * Suspending hook that refreshes the viewing history when the profile is entered, after checking
 * where navigation came from and which list type is selected.
 */
package profile

import androidx.navigation.NavHostController
import com.mivorio.lwatch.data.model.DramaListType
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

internal suspend fun movieListLoadCoroutine(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
) {
    // With no previous back stack entry the route is null, which differs from the movie list
    // route, so the reload still runs unless HISTORY is selected.
    val navBackStackEntry =
        navController.previousBackStackEntry?.destination?.route
    // Reload history unless returning from the movie list or already showing history
    if (navBackStackEntry != Screen.MovieList.instance.route && mainViewModel.selectMovieListType.value != DramaListType.HISTORY) {
        dramaViewModel.loadHistory(1, 20, true)
    }
}
