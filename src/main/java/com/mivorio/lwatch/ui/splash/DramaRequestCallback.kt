package com.mivorio.lwatch.ui.splash

import android.util.Log
import androidx.navigation.NavController
import app.ui.splash.SplashPopUpNavigation
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.drama.createDramaEventHandler
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/** The drama shared to the user: the splash leaves for home, then the drama opens over it. */
class DramaRequestCallback(
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel,
) : IDJXService.IDJXDramaCallback {
    override fun onError(code: Int, msg: String?) {
        Log.d("SplashScreen", "shared drama not found: $code $msg")
        navController.navigate(Screen.Home.route, SplashPopUpNavigation)
    }

    override fun onSuccess(list: List<DJXDrama>?, map: Map<String, Any?>?) {
        navController.navigate(Screen.Home.route, SplashPopUpNavigation)
        val drama = list?.firstOrNull() ?: return
        createDramaEventHandler(navController = navController, dramaViewModel = dramaViewModel, mainViewModel)(drama, 0f, 0f)
    }
}
