/*
 * Registers the app's destinations on a NavGraphBuilder, pairing each Screen route with the
 * composable that renders it and, for many routes, with enter and exit transitions. Each
 * destination gets the same navController and view models held by the constructor, so screens
 * share state through MainViewModel and DramaViewModel. Only the Player route declares path
 * arguments. Its animations are chosen at transition time from the route it is entered from or
 * left for. All destinations are added in one invoke call.
 */
package com.mivorio.lwatch.navigation

import android.util.Log
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.graphics.TransformOrigin
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.mivorio.lwatch.data.model.DramaListType
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.drama.ui2.MovieListScreen
import com.mivorio.lwatch.ui.playground.PlayGroundScreen as playGroundScreen
import wxlogin.wxLoginScreen

/**
 * Implementing the function type (NavGraphBuilder) -> Unit lets an instance be supplied wherever a
 * graph-building function is expected. The controller and view models are captured once and reused
 * by every destination below.
 */
class NavGraph3(
    private val navController: NavHostController,
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel
) : (NavGraphBuilder) -> Unit {

    override fun invoke(nav: NavGraphBuilder) {
        val route = Screen.Splash.route
        nav.composable(route = route) {
            com.mivorio.lwatch.ui.splash.SplashScreen(navController, mainViewModel, dramaViewModel)
        }
        val route2 = Screen.Home.route
        nav.composable(route = route2) {
            // Inside a composable content lambda, this is the AnimatedContentScope and it is the
            // NavBackStackEntry, and both are forwarded to the delegate screen object.
            NavGraphComposable2(navController, dramaViewModel, mainViewModel)(this, it)
        }
        val route3 = Screen.MovieList.route
        nav.composable(
            route = route3,
            enterTransition = NavGraphTransition3,
            exitTransition = Nav4Exit
        ) {
            NavMovieListScreen(navController, dramaViewModel, mainViewModel).invoke(this, it)
        }
        val route4 = Screen.CollectList.route
        nav.composable(route = route4) {
            // This is written before MovieListScreen is called so the shared list screen reads the
            // favourite list type. Because the body runs on every composition of this destination,
            // the value is set back to FAVORITE each time.
            mainViewModel.listType.value = DramaListType.FAVORITE
            MovieListScreen(
                navController = navController,
                mainViewModel = mainViewModel,
                dramaViewModel = dramaViewModel
            )
        }
        val route5 = Screen.RecommendList.route
        // RecommendList renders the same playground composable as the PlayGround route, so two
        // routes show one UI but keep separate back-stack entries.
        nav.composable(route = route5) {
            playGroundScreen(
                navController,
                mainViewModel,
                dramaViewModel
            )
        }
        // Player route carries two path arguments
        val route6 = buildString {
            // The route becomes Player.route + "/{x}/{y}", so a navigate call must supply both
            // segments, e.g. Player.route + "/a/b". A path with only one segment does not match
            // this destination.
            append(Screen.Player.route)
            append("/{x}/{y}")
        }
        nav.composable(
            route = route6,
            enterTransition = {
                Log.d("NavGraph", "enterTransition: ${initialState.destination.route}")
                val isFromRecommend = initialState.destination.route == Screen.RecommendList.route
                // Computed but not used for the enter transition
                val isFromPlayer = initialState.destination.route?.contains(Screen.Player.route) == true
                if (isFromRecommend) {
                    // When arriving from RecommendList, the content slides in from a fixed 2000 px
                    // to the right over 500 ms, ignoring the container width that the offset
                    // lambda receives.
                    slideInHorizontally(
                        animationSpec = tween(500),
                        initialOffsetX = { 2000 }
                    )
                } else {
                    // Otherwise the content scales from 0.5 to 1 about the centre over 300 ms,
                    // combined by plus with a 700 ms fade from alpha 0. Both start together, so
                    // the content is still fading in for 400 ms after the scale ends.
                    scaleIn(
                        initialScale = 0.5f,
                        animationSpec = tween(300),
                        transformOrigin = TransformOrigin(0.5f, 0.5f)
                    ).plus(
                        fadeIn(
                            initialAlpha = 0f,
                            animationSpec = tween(700)
                        )
                    )
                }
            },
            exitTransition = {
                Log.d("NavGraph", "exitTransition: ${targetState.destination.route}")
                val isToRecommend = targetState.destination.route == Screen.RecommendList.route
                val isFromMovieList = targetState.destination.route == Screen.MovieDetail.route
                val isFromPlayer = targetState.destination.route?.contains(Screen.Player.route) == true
                if (isToRecommend || isFromPlayer) {
                    // route6 itself starts with Player.route, so contains() is also true when
                    // moving to another Player entry. Player-to-player and player-to-RecommendList
                    // moves both slide out 2000 px to the right over 500 ms.
                    slideOutHorizontally(
                        animationSpec = tween(500),
                        targetOffsetX = { 2000 }
                    )
                } else if (isFromMovieList) {
                    // Leaving for MovieDetail plays no exit animation, so only MovieDetail's own
                    // enter transition is seen.
                    ExitTransition.None
                } else {
                    // For all other targets the content shrinks to zero scale about the centre in
                    // 300 ms, so it is already invisible before the 700 ms fade-out ends.
                    scaleOut(
                        targetScale = 0f,
                        animationSpec = tween(300),
                        transformOrigin = TransformOrigin(0.5f, 0.5f)
                    ).plus(
                        fadeOut(
                            targetAlpha = 0f,
                            animationSpec = tween(700)
                        )
                    )
                }
            }
        ) {
            // PlayerScreen receives only the controller and view models, not the back-stack entry
            // that holds x and y.
            app.drama.ui.PlayerScreen(navController, mainViewModel, dramaViewModel)
        }
        val route7 = Screen.PlayGround.route
        nav.composable(route = route7) {
            playGroundScreen(navController, mainViewModel, dramaViewModel)
        }
        val route8 = Screen.MovieDetail.route
        nav.composable(
            route = route8,
            enterTransition = NavGraphSlideInPlain,
            exitTransition = NavGraphSlideOutPlain
        ) {
            app.drama.MovieDetailScreen(navController, mainViewModel, dramaViewModel)
        }
        val route9 = Screen.Settings.route
        nav.composable(
            route = route9,
            enterTransition = NavGraphSlideInPlain,
            exitTransition = NavGraphSlideOutPlain
        ) {
            settings.SettingsContent(navController, mainViewModel)
        }
        val route10 = Screen.ClearCache.route
        nav.composable(
            route = route10,
            enterTransition = NavGraphSlideInPlain,
            exitTransition = NavGraphTransition19
        ) {
            NavGraphComposable20(navController, mainViewModel)(this, it)
        }
        val route11 = Screen.About.route
        nav.composable(
            route = route11,
            enterTransition = NavGraphTransition21,
            exitTransition = NavGraphTransition22
        ) {
            NavGraphComposable23(navController, mainViewModel)(this, it)
        }
        val route12 = Screen.AccountSecret.route
        nav.composable(
            route = route12,
            enterTransition = NavGraphTransition24,
            exitTransition = NavGraphTransition25
        ) {
            NavGraphComposable26(navController, mainViewModel)(this, it)
        }
        val route13 = Screen.DeleteUser.route
        nav.composable(
            route = route13,
            enterTransition = NavGraphTransition27,
            exitTransition = NavGraphTransition28
        ) {
            NavGraphComposable29(navController, mainViewModel)(this, it)
        }
        val route14 = Screen.Welfare.route
        // Routes registered without transition arguments, like this one, fall back to the
        // enclosing NavHost's default transitions.
        nav.composable(route = route14) {
            NavGraphComposable30(navController, dramaViewModel, mainViewModel)(this, it)
        }
        val route15 = Screen.EatSubsidy.route
        nav.composable(
            route = route15,
            enterTransition = Nav31Enter,
            exitTransition = Nav32Exit
        ) {
            // These wallet and account screens get only MainViewModel, unlike Welfare and Profile,
            // which also receive DramaViewModel.
            Nav33Content(navController, mainViewModel).invoke(this, it)
        }
        val route16 = Screen.IncomeList.route
        nav.composable(
            route = route16,
            enterTransition = Nav34Enter,
            exitTransition = Nav35Exit
        ) {
            Nav36Content(navController, mainViewModel).invoke(this, it)
        }
        val route17 = Screen.WithdrawList.route
        nav.composable(
            route = route17,
            enterTransition = Nav37Enter,
            exitTransition = Nav38Exit
        ) {
            Nav39Content(navController, mainViewModel).invoke(this, it)
        }
        val route18 = Screen.WithdrawProgress.route
        nav.composable(
            route = route18,
            enterTransition = Nav40Enter,
            exitTransition = Nav41Exit
        ) {
            Nav42Content(navController, mainViewModel).invoke(this, it)
        }
        val route19 = Screen.InputPhone.route
        nav.composable(
            route = route19,
            enterTransition = Nav43Enter,
            exitTransition = NavSlideOutVerticalFadeTransition44.instance
        ) {
            NavInputPhoneScreen(navController, mainViewModel).invoke(this, it)
        }
        val route20 = Screen.VerifyPhoneCode.route
        nav.composable(
            route = route20,
            enterTransition = NavSlideInTransition46.instance,
            exitTransition = NavSlideOutTransition47.instance
        ) {
            NavVerifyPhoneScreen(navController, mainViewModel).invoke(this, it)
        }
        val route21 = Screen.IncomeDetail.route
        nav.composable(
            route = route21,
            enterTransition = NavSlideInTransition49.instance,
            exitTransition = NavSlideOutTransition50.instance
        ) {
            NavIncomeDetailScreen(navController, mainViewModel).invoke(this, it)
        }
        val route22 = Screen.CaptianIncomeDetail.route
        nav.composable(
            route = route22,
            enterTransition = NavSlideInTransition52.instance,
            exitTransition = NavSlideOutTransition53.instance
        ) {
            NavCaptainInfoScreen(navController, mainViewModel).invoke(this, it)
        }
        val route23 = Screen.Profile.route
        nav.composable(route = route23) {
            NavProfileScreen(navController, dramaViewModel, mainViewModel).invoke(this, it)
        }
        val route24 = Screen.WebScreen.route
        nav.composable(route = route24) {
            NavWebScreen(navController, mainViewModel).invoke(this, it)
        }
        val route25 = Screen.WxLogin.route
        nav.composable(route = route25) {
            wxLoginScreen(navController, mainViewModel)
        }
    }
}
