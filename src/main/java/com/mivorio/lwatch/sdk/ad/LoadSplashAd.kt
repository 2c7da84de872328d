package com.mivorio.lwatch.sdk.ad

import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavController
import app.ui.splash.SplashAdLoader
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/** Loads the splash ad into container; LoadSplashAdCallback shows it and leaves the splash after it. */
fun loadSplashAd(
    activity: Activity,
    container: FrameLayout,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
) {
    SplashAdLoader(true, mainViewModel, activity, navController, dramaViewModel, mutableStateOf(false))(container)
}
