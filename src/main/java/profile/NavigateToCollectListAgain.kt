/*
 * Same behaviour as NavigateToCollectList: each invoke navigates the captured controller to the
 * CollectList route without any NavOptions.
 */
package profile

import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

/**
 * 文件作用：导航 Lambda（捕获 navController），跳转到"我的收藏列表"页面（Screen.CollectList）。
 * 主要逻辑：调用 navController.navigate(Screen.CollectList.route)，不附加 NavOptions。
 */
class NavigateToCollectListAgain(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.CollectList.route)
    }
}
