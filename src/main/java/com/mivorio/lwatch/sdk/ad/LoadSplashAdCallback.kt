/*
 * Drives the splash screen from the ad SDK's splash-ad events and decides where navigation goes
 * afterwards. Load or render failure leaves Splash at once, while render success attaches a
 * SplashAdListener and shows the ad in container. On show, the listener records the eCPM through
 * MainViewModel. On close, it either leaves Splash directly or, when a drama ID is pending,
 * fetches that drama from DJXSdk, navigates and opens it through createDramaEventHandler. Each
 * exit goes to redirectRouteLiveData when it is set, else Home, removing Splash from the back
 * stack.
 */
package com.mivorio.lwatch.sdk.ad

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.navigation.NavController
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.drama.createDramaEventHandler
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * container receives the splash view after a successful render. dramaViewModel is only used to
 * build the drama event handler after the ad closes.
 */
class LoadSplashAdCallback(
    val mainViewModel: MainViewModel,
    val navController: NavController,
    val container: ViewGroup,
    val dramaViewModel: DramaViewModel,
) : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadFail(error: CSJAdError?) {
        // postValue lets this run from whichever thread the SDK calls back on; the value is
        // applied on the main thread afterwards.
        mainViewModel.splashAdShowing.postValue(false)
        Log.d("LWatch", "onSplashLoadFail: ${error?.code}: ${error?.msg}")
        // Exit rule shared by the failure and close paths: go to the pending redirect route if one
        // is set, otherwise Home. Splash is popped inclusively so Back cannot return to it.
        if (mainViewModel.redirectRouteLiveData.value != null) {
            navController.navigate(mainViewModel.redirectRouteLiveData.value!!) {
                popUpTo(Screen.Splash.instance.route) { inclusive = true }
            }
        } else {
            navController.navigate(Screen.Home.instance.route) {
                popUpTo(Screen.Splash.instance.route) { inclusive = true }
            }
        }
    }

    /**
     * A successful load does nothing by itself; the ad is only shown after onSplashRenderSuccess.
     */
    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        Log.d("CsjAd", "onSplashLoadSuccess")
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        Log.d("LWatch", "onSplashRenderFail")
        // A render failure ends the splash the same way a load failure does.
        mainViewModel.splashAdShowing.postValue(false)
        if (mainViewModel.redirectRouteLiveData.value != null) {
            navController.navigate(mainViewModel.redirectRouteLiveData.value!!) {
                popUpTo(Screen.Splash.instance.route) { inclusive = true }
            }
        } else {
            navController.navigate(Screen.Home.instance.route) {
                popUpTo(Screen.Splash.instance.route) { inclusive = true }
            }
        }
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        Log.d("LWatch", "onSplashRenderSuccess")
        // The listener is set before showSplashView so show and close events reach it; a null ad
        // skips both steps.
        ad?.let { splashAd ->
            splashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdShow(ad: CSJSplashAd?) {
                    // LiveData.setValue must be called on the main thread, unlike the postValue
                    // calls on splashAdShowing.
                    mainViewModel.splashAdShown.value = true
                    val manager = splashAd.mediationManager
                    // The eCPM report is skipped when the manager or its show-eCPM record is
                    // missing, although splashAdShown has already been set to true by then.
                    if (manager != null && manager.showEcpm != null) {
                        val ecpm: String? = manager.showEcpm.ecpm
                        var sdkName: String? = manager.showEcpm.sdkName
                        val slotId: String? = manager.showEcpm.slotId
                        Log.d("CsjDramaAdCustomProvider", "onSplashAdShow sdkName=$sdkName")
                        // During the show, splashAdShowing becomes true only inside this branch,
                        // that is, only when an eCPM record exists.
                        mainViewModel.splashAdShowing.postValue(true)
                        // 把 adn 编号换成渠道名
                        when (sdkName) {
                            "3988" -> {
                                sdkName = "gdt"
                            }

                            "3989" -> {
                                sdkName = "ks"
                            }

                            "3990" -> {
                                sdkName = "baidu"
                            }

                            "3991" -> {
                                sdkName = "sigmob"
                            }
                        }
                        // Codes outside the four listed keep their raw value. The request is
                        // tagged SPLASH_AD, the user ID comes from AppPrefs (empty when absent),
                        // and reward is the eCPM string parsed as a Float.
                        mainViewModel.setEcpmInfo(
                            RewardRequest(
                                userId = mainViewModel.activity.value!!.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                                    .getString("user_id", ""),
                                appid = "1776172482538024962",
                                reward = manager.showEcpm.ecpm.toFloat(),
                                adPlatformSdkName = sdkName,
                                rewardOpt = RewardOptEnum.AD,
                                rewardType = WelfareSettingsRewardTypeEnum.SPLASH_AD,
                            optType = WelfareSettingsRewardTypeEnum.SPLASH_AD.value,
                                description = "开屏广告",
                            )
                        )
                        // As in the other show handlers, reportReward(null, null) follows
                        // setEcpmInfo.
                        mainViewModel.reportReward(null,null)
                    }
                }

                // Splash clicks are ignored.
                override fun onSplashAdClick(ad: CSJSplashAd?) {
                }

                override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                    mainViewModel.splashAdShowing.postValue(true)
                    // The drama path needs a pending drama ID that is neither null nor empty;
                    // otherwise the else branch just leaves Splash.
                    if (mainViewModel.dramaIdLiveData.value != null && mainViewModel.dramaIdLiveData.value != "") {
                        // The ID string is parsed as a Long, e.g. "1234" gives 1234L; a null value
                        // at this point falls back to 0.
                        val dramaId = mainViewModel.dramaIdLiveData.value?.toLong() ?: 0L
                        if (DJXSdk.service() != null) {
                            // requestDrama takes a list of IDs; this one holds only the pending
                            // ID.
                            val id = mutableListOf(dramaId)
                            DJXSdk.service().requestDrama(id, object :
                                IDJXService.IDJXDramaCallback {
                                override fun onSuccess(
                                    list: List<DJXDrama>?,
                                    map: Map<String, Any?>?
                                ) {
                                    Log.d("GetDrama", "onSuccess: ${list?.size}")
                                    // With an empty result list, the app leaves Splash as onError does.
                                    if (list.isNullOrEmpty()) {
                                        onError(0, "no drama")
                                    } else {
                                        // Only the first returned drama is used.
                                        val dramaInfo: DJXDrama = list[0]
                                        val dramaEventHandler = createDramaEventHandler(
                                            navController = navController,
                                            dramaViewModel = dramaViewModel,
                                            mainViewModel,
                                        )
                                        if (mainViewModel.redirectRouteLiveData.value != null) {
                                            // The back-stack routes are logged before Splash is
                                            // left.
                                            val currentEntry = navController.currentBackStackEntry
                                            val previousEntry = navController.previousBackStackEntry
                                            Log.d("NavBackStack", "Current Route: ${currentEntry?.destination?.route}")
                                            Log.d(
                                                "NavBackStack",
                                                "Previous Route: ${previousEntry?.destination?.route}"
                                            )
                                            navController.navigate(mainViewModel.redirectRouteLiveData.value!!) {
                                                popUpTo(Screen.Splash.instance.route) { inclusive = true }
                                            }
                                        } else {
                                            navController.navigate(Screen.Home.instance.route) {
                                                popUpTo(Screen.Splash.instance.route) { inclusive = true }
                                            }
                                        }
                                        // The handler is invoked after the navigate call, with
                                        // both float arguments set to 0f.
                                        dramaEventHandler(dramaInfo, 0f, 0f)
                                    }
                                }

                                // A failed drama request leaves Splash without the drama.
                                override fun onError(errorCode: Int, msg: String?) {
                                    Log.d("GetDrama", "onError: $msg")
                                    if (mainViewModel.redirectRouteLiveData.value != null) {
                                        navController.navigate(mainViewModel.redirectRouteLiveData.value!!) {
                                            popUpTo(Screen.Splash.instance.route) { inclusive = true }
                                        }
                                    } else {
                                        navController.navigate(Screen.Home.instance.route) {
                                            popUpTo(Screen.Splash.instance.route) { inclusive = true }
                                        }
                                    }
                                }
                            })
                        }
                    } else {
                        // No drama is pending: log the back stack and leave Splash by the usual
                        // redirect-or-Home rule.
                        val currentEntry = navController.currentBackStackEntry
                        val previousEntry = navController.previousBackStackEntry
                        Log.d("NavBackStack", "ad Current Route: ${currentEntry?.destination?.route}")
                        Log.d(
                            "NavBackStack",
                            "ad Previous Route: ${previousEntry?.destination?.route}"
                        )
                        if (mainViewModel.redirectRouteLiveData.value != null) {
                            navController.navigate(mainViewModel.redirectRouteLiveData.value!!) {
                                popUpTo(Screen.Splash.instance.route) { inclusive = true }
                            }
                        } else {
                            navController.navigate(Screen.Home.instance.route) {
                                popUpTo(Screen.Splash.instance.route) { inclusive = true }
                            }
                        }
                    }
                }
            })
            // Draws the splash ad into container, which makes the show and close callbacks above
            // possible.
            splashAd.showSplashView(container)
        }
    }
}
