/*
 * Builds the activity's root composable. Both kinds switch to edge-to-edge drawing with
 * transparent system bars, create a navigation controller, register a process-wide lifecycle
 * observer built from that controller and the view model, and then render NavGraph. Kind 0
 * composes all of this directly, while any other kind wraps the navigation part in ContentFrame
 * and repeats the bar setup both outside and inside it.
 */
package app.torvodex

import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.common.MyAppLifecycleObserver
import com.mivorio.lwatch.navigation.NavGraph
import statusbar.StatusBarDefaults.rememberStatusBarController
import statusbar.StatusBarController.Companion.applyBarColors
import ui.ContentFrame
import androidx.compose.foundation.layout.PaddingValues

class MainContent(private val activity: MainActivity, private val kind:Int) {
    @Composable
    operator fun invoke() {
        when(kind){
            0->{
                // This is a plain call in the composable body, so it runs on every recomposition
                // of this branch, not only the first.
                activity.enableEdgeToEdge()
                val statusBarColorController = rememberStatusBarController()
                // SideEffect runs after each successful composition, so the transparent color is
                // applied again after every recomposition.
                SideEffect {
                    statusBarColorController
                        .applyBarColors(Color.Transparent)
                }
                val navController = rememberNavController()
                val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

                // remember keeps one observer instance across recompositions, so onDispose removes
                // the same object that was added.
                val observer = remember {
                    MyAppLifecycleObserver(navController, activity.mainViewModel)
                }
                // The constant Unit key runs this block once, when the branch enters composition,
                // and disposes it only when the branch leaves, never on recomposition.
                DisposableEffect(Unit) {
                    Log.d("MyAppLifecycleObserver", "DisposableEffect")
                    val lifecycleOwner = ProcessLifecycleOwner.get()
                    lifecycleOwner.lifecycle.addObserver(observer)

                    // 移除时注销观察者
                    onDispose {
                        ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
                    }
                }
                // PaddingValues() is zero on every side, so NavGraph gets no inset padding from
                // here.
                val scaffoldPadding = PaddingValues()
                NavGraph(navController, scaffoldPadding, activity.mainViewModel)
            }
            else -> {
                activity.enableEdgeToEdge()
                val statusBarColorController = rememberStatusBarController()
                SideEffect {
                    statusBarColorController
                        .applyBarColors(Color.Transparent)
                }
                // The controller and the observer below are remembered inside ContentFrame's
                // content lambda, so they are kept and disposed together with that content rather
                // than with this outer branch.
                ContentFrame {
                    activity.enableEdgeToEdge()
                    val statusBarColorController = rememberStatusBarController()
                    SideEffect {
                        statusBarColorController
                            .applyBarColors(Color.Transparent)
                    }
                    val navController = rememberNavController()
                    val currentRoute =
                        navController.currentBackStackEntryAsState().value?.destination?.route

                    val observer = remember {
                        MyAppLifecycleObserver(navController, activity.mainViewModel)
                    }
                    DisposableEffect(Unit) {
                        Log.d("MyAppLifecycleObserver", "DisposableEffect")
                        val lifecycleOwner = ProcessLifecycleOwner.get()
                        lifecycleOwner.lifecycle.addObserver(observer)

                        // 移除时注销观察者
                        onDispose {
                            ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
                        }
                    }
                    val scaffoldPadding = PaddingValues()
                    NavGraph(navController, scaffoldPadding, activity.mainViewModel)

                }
            }
        }
    }
}
