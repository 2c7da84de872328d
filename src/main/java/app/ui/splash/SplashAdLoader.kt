/*
 * Loads an opening-screen ad into a given FrameLayout. This only happens when a splash ad is
 * wanted and the splash state still reads false. It marks the view model as loading a splash ad,
 * hides the general loading indicator, and sizes the request to the screen width. The container,
 * navigation controller and both view models are then passed to LoadSplashAdCallback, which
 * handles the load result.
 */
package app.ui.splash

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mivorio.lwatch.sdk.ad.LoadSplashAdCallback
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

class SplashAdLoader(
    private val shouldShowSplash: Boolean,
    private val mainViewModel: MainViewModel,
    private val activity: Activity,
    private val navController: NavController,
    private val dramaViewModel: DramaViewModel,
    private val splashState: State<Boolean>
) : (FrameLayout) -> Unit {
    override fun invoke(container: FrameLayout) {
        // Both conditions must hold; if shouldShowSplash is false or splashState already reads
        // true, the call does nothing, so repeat invocations start no new load.
        if (shouldShowSplash && !splashState.value) {
            // splashNavigationFlow reads this flag, and when it is true it waits up to 9 more
            // seconds before going to Home.
            mainViewModel.splashAdLoading.value = true
            mainViewModel.showLoading.postValue(false)
            val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            val localContext = activity as Context
            val windowManager =
                localContext.getSystemService("window") as WindowManager
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val splashAdSlot = AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(displayMetrics.widthPixels, 5000)
                .build()
            mTTAdNative.loadSplashAd(
                splashAdSlot,
                LoadSplashAdCallback(
                    mainViewModel, navController, container, dramaViewModel
                ),
                3500
            )
        }
    }
}
