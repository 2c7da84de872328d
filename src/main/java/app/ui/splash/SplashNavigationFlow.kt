package app.ui.splash

import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Home opens after 3 s, or after at most 12 s (3 + 9) while a splash ad is loading.
 */
suspend fun splashNavigationFlow(
    mainViewModel: MainViewModel,
    navController: NavController
) {
    // The null result on timeout is ignored; only the elapsed time matters.
    withTimeoutOrNull(3000L) { pollingLoop() }
    // Give a splash ad that is being loaded more time before leaving the splash screen.
    if (mainViewModel.splashAdLoading.value == true) {
        withTimeoutOrNull(9000L) { heartbeatLoop() }
    }
    navController.navigate(Screen.Home.instance.route, SplashPopUpNavigation)
}
