/*
 * Sends the user back to the splash screen after a long absence. onStop records the time and saves
 * the current route into MainViewModel.currentRoute. The next onStart measures the gap since then,
 * and at ten minutes or more it navigates to the splash route, popping the current route and
 * everything above it off the back stack.
 */
package com.mivorio.lwatch.common

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

class MyAppLifecycleObserver(
    navController: NavHostController,
    mainViewModel: MainViewModel
) : DefaultLifecycleObserver {

    @JvmField
    val navController: NavController = navController

    @JvmField
    val mainViewModel: MainViewModel = mainViewModel

    /**
     * Starts at construction time, so the first onStart measures from when the observer was
     * created rather than from an onStop.
     */
    @JvmField
    var backgroundStartTime: Long = System.currentTimeMillis()

    override fun onStart(owner: LifecycleOwner) {
        Log.d("MyAppLifecycleObserver", "onStart")
        Log.d("MyAppLifecycleObserver", "backgroundTime：$backgroundStartTime")

        val currentTime = System.currentTimeMillis()
        val timeSpentInBackground = currentTime - backgroundStartTime

        // Reset here as well, so a later onStart with no onStop in between measures from this
        // start.
        backgroundStartTime = System.currentTimeMillis()
        // 获取当前路由
        val currentBackStackEntry = navController.currentBackStackEntry
        val previousBackStackEntry = navController.previousBackStackEntry

        Log.d("NavBackStack", "Current Route: ${currentBackStackEntry?.destination?.route}")
        Log.d("NavBackStack", "Previous Route: ${previousBackStackEntry?.destination?.route}")

        // 10 * 60 * 1000 = 600,000 ms. For example, stopping at 1,000,000 and starting at
        // 1,700,000 gives 700,000, which triggers the splash navigation.
        if (timeSpentInBackground >= 10 * 60 * 1000) {

            var referrer = ""

            // 获取当前路由
            currentBackStackEntry?.let { backStackEntry ->
                val destination: NavDestination? = backStackEntry.destination
                referrer = destination?.route ?: ""
            }

            Log.d("MyAppLifecycleObserver", "handleTimeExceeded")

            navController.navigate(Screen.Splash.route) {
                popUpTo(referrer) {
                    inclusive = true
                }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d("MyAppLifecycleObserver", "onStop")
        backgroundStartTime = System.currentTimeMillis()

        // 获取当前路由
        navController.currentBackStackEntry?.let { backStackEntry ->

            val destination: NavDestination? = backStackEntry.destination

            destination?.route?.let { route ->
                mainViewModel.currentRoute.value = route
            }
        }
    }


}
