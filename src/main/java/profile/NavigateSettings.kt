package profile

import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

/**
 * 文件作用：导航 Lambda（捕获 navController），跳转到 Screen.Settings 页面。
 * 主要逻辑：调用 navController.navigate(Screen.Settings.route)。
 */
class NavigateSettings(private val navController: NavController) : () -> Unit {
    /**
     * Without NavOptions, repeated calls stack several Settings entries on the back stack.
     */
    override fun invoke() {
        // 直接导航，不附加 NavOptions
        navController.navigate(Screen.Settings.route)
    }
}
