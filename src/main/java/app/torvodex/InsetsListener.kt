/*
 * Reads the system bar insets, converts them from pixels to dp and stores them in the activity's
 * mainViewModel. The constructor's mode picks the strategy: 0 uses the typed WindowInsets API,
 * sets a navigation-bar-hidden flag and passes the insets on to the view's default handling; any
 * other value uses the system window insets and returns them untouched.
 */
package app.torvodex

import android.util.Log
import android.view.View
import android.view.WindowInsets
import androidx.core.util.TypedValueCompat
import com.mivorio.lwatch.MainActivity

class InsetsListener(private val activity: MainActivity, private val mode: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // Only 0 is matched, so every other mode value, negative ones included, falls to the else
        // branch.
        when(mode) {
            0 -> {
                // 获取状态栏和导航栏的高度px
                val statusBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top
                val navigationBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom

                // 转换像素为 dp
                val statusBarHeightDp = TypedValueCompat.pxToDp(statusBarHeight.toFloat(), activity.resources.displayMetrics)
                // pxToDp divides by the display density, so 72 px at density 3.0 gives 24 dp.
                val navigationBarHeightDp = TypedValueCompat.pxToDp(navigationBarHeight.toFloat(), activity.resources.displayMetrics)
                Log.d("Insets", "Status Bar Height: $statusBarHeight px, $statusBarHeightDp dp")
                Log.d("Insets", "Navigation Bar Height: $navigationBarHeight px, $navigationBarHeightDp dp")
                // A bar taller than 20 dp counts as visible: a 48 dp bar sets the flag to false,
                // while a 16 dp bar or 0 sets it to true.
                if (navigationBarHeightDp>20){
                    activity.mainViewModel.navigationBarHidden.value = false
                }else{
                    activity.mainViewModel.navigationBarHidden.value = true
                }
                activity.mainViewModel.statusBarHeightDp.value = statusBarHeightDp
                activity.mainViewModel.navigationBarHeightDp.value = navigationBarHeightDp
                // Delegating lets the view apply its own default inset handling, and its result is
                // what this listener returns.
                return v.onApplyWindowInsets(insets)
            }
            else -> {
                val systemWindowInsetTop = insets.systemWindowInsetTop
                val systemWindowInsetBottom = insets.systemWindowInsetBottom

                // 打印边距信息
                Log.d("Insets", "Status Bar Height: $systemWindowInsetTop")
                Log.d("Insets", "Navigation Bar Height: $systemWindowInsetBottom")

                // 转换像素为 dp
                val statusBarHeightDp =
                    TypedValueCompat.pxToDp(systemWindowInsetTop.toFloat(), activity.resources.displayMetrics)
                val navigationBarHeightDp = TypedValueCompat.pxToDp(
                    systemWindowInsetBottom.toFloat(),
                    activity.resources.displayMetrics
                )
                Log.d("Insets", "Status Bar Height: $systemWindowInsetTop px, $statusBarHeightDp dp")
                Log.d("Insets", "Navigation Bar Height: $systemWindowInsetBottom px, $navigationBarHeightDp dp")
                // A zero top inset leaves both stored heights at their previous values, including
                // the navigation bar height.
                if (statusBarHeightDp!=0f){//状态栏高度为 0 时不更新
                    activity.mainViewModel.statusBarHeightDp.value = statusBarHeightDp
                    activity.mainViewModel.navigationBarHeightDp.value = navigationBarHeightDp
                }
                return insets
            }
        }

    }
}
