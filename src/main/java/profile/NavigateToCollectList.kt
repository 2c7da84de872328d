/*
 * Each invoke navigates the captured NavController to the CollectList route with no options
 * builder, pushing another destination on every call.
 */
package profile

import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

/**
 * 文件作用：导航 Lambda（捕获 navController），跳转到"我的收藏列表"页面（Screen.CollectList）。
 * 主要逻辑：调用 navController.navigate(Screen.CollectList.route)。
 */
class NavigateToCollectList(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // 直接导航，不附加 NavOptions
        navController.navigate(Screen.CollectList.route)
    }
}
