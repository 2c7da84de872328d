package com.mivorio.lwatch.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.zenrevan.AnimatedNavHost
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.DramaViewModelFactory
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun NavGraph(
    navController: NavHostController,
    paddingValues: PaddingValues,
    mainViewModel: MainViewModel
) {

    // Created once here and passed to every destination except settings, so those screens share
    // one DramaViewModel instance.
    val dramaViewModel: DramaViewModel = viewModel(
        factory = DramaViewModelFactory()
    )
    val density = LocalDensity.current

    // The host's transitions are None, so only destinations that pass their own (playground,
    // detail, settings) animate. The rest switch instantly.
    AnimatedNavHost(
        navController = navController,
        startDestination = Screen.Splash.route,
        modifier = Modifier.padding(paddingValues),
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        }
    ) {
        // The start destination is set explicitly above, so the order of these registrations does
        // not pick the first screen.
        // Interim (until NavGraph3 joins): the routes whose screens compile, as NavGraph3 registers them.
        // [7] playground (h28)
        navGraphPlayGroundScreen(navController, mainViewModel, dramaViewModel)
        composable(Screen.RecommendList.route) { com.mivorio.lwatch.ui.playground.PlayGroundScreen(navController, mainViewModel, dramaViewModel) }
        // navGraphPlayerScreen(navController, mainViewModel, dramaViewModel)
        // navGraphDramaScreen(navController, mainViewModel, dramaViewModel)
        navGraphSplashScreen(navController, mainViewModel, dramaViewModel)
        // [6] home (as NavGraph3 registers it)
        composable(Screen.Home.route) { NavGraphComposable2(navController, dramaViewModel, mainViewModel)(this, it) }
        // [7] drama
        navGraphMovieDetailScreen(navController, mainViewModel, dramaViewModel)
        // [6]/[7] (h26)
        navGraphPlayerScreen(navController, mainViewModel, dramaViewModel)
        composable(Screen.MovieList.route) { NavMovieListScreen(navController, dramaViewModel, mainViewModel).invoke(this, it) }
        composable(Screen.CollectList.route) { mainViewModel.listType.value = com.mivorio.lwatch.data.model.DramaListType.FAVORITE; app.drama.ui2.MovieListScreen(navController, mainViewModel, dramaViewModel) }
        composable(Screen.WebScreen.route) { NavWebScreen(navController, mainViewModel).invoke(this, it) }
        // [9]/[10] login, profile, settings
        composable(Screen.VerifyPhoneCode.route) { NavVerifyPhoneScreen(navController, mainViewModel).invoke(this, it) }
        navGraphSettingsScreen(navController, mainViewModel)
        composable(Screen.ClearCache.route) { NavGraphComposable20(navController, mainViewModel)(this, it) }
        composable(Screen.About.route) { NavGraphComposable23(navController, mainViewModel)(this, it) }
        // [9]/[10] (h25)
        composable(Screen.InputPhone.route) { NavInputPhoneScreen(navController, mainViewModel).invoke(this, it) }
        composable(Screen.WxLogin.route) { wxlogin.wxLoginScreen(navController, mainViewModel) }
        composable(Screen.Profile.route) { NavProfileScreen(navController, dramaViewModel, mainViewModel).invoke(this, it) }
        composable(Screen.AccountSecret.route, enterTransition = NavGraphTransition24, exitTransition = NavGraphTransition25) { NavGraphComposable26(navController, mainViewModel)(this, it) }
        composable(Screen.DeleteUser.route, enterTransition = NavGraphTransition27, exitTransition = NavGraphTransition28) { NavGraphComposable29(navController, mainViewModel)(this, it) }
        // [11]/[12] welfare, wallet
        composable(Screen.IncomeList.route, enterTransition = Nav34Enter, exitTransition = Nav35Exit) { Nav36Content(navController, mainViewModel).invoke(this, it) }
        composable(Screen.WithdrawList.route, enterTransition = Nav37Enter, exitTransition = Nav38Exit) { Nav39Content(navController, mainViewModel).invoke(this, it) }
        composable(Screen.WithdrawProgress.route, enterTransition = Nav40Enter, exitTransition = Nav41Exit) { Nav42Content(navController, mainViewModel).invoke(this, it) }
        composable(Screen.IncomeDetail.route, enterTransition = NavSlideInTransition49.instance, exitTransition = NavSlideOutTransition50.instance) { NavIncomeDetailScreen(navController, mainViewModel).invoke(this, it) }
        composable(Screen.CaptianIncomeDetail.route, enterTransition = NavSlideInTransition52.instance, exitTransition = NavSlideOutTransition53.instance) { NavCaptainInfoScreen(navController, mainViewModel).invoke(this, it) }
        // [11] welfare (h21)
        composable(Screen.Welfare.route) { NavGraphComposable30(navController, dramaViewModel, mainViewModel)(this, it) }
        // [11] meal subsidy (h30)
        composable(Screen.EatSubsidy.route, enterTransition = Nav31Enter, exitTransition = Nav32Exit) { Nav33Content(navController, mainViewModel).invoke(this, it) }
    }

}
