/*
 * Navigates the captured NavController to the CaptianIncomeDetail route with
 * NavOptionsConfigurer.singleTopOptions, whose invoke leaves the NavOptionsBuilder unchanged, so
 * default options apply.
 */
package profile

import androidx.navigation.NavController
import com.mivorio.lwatch.navigation.Screen

/**
 * 文件作用：导航 Lambda（捕获 navController），跳转到 Screen.CaptianIncomeDetail 页面。
 * 主要逻辑：调用 navController.navigate(route, NavOptionsConfigurer.singleTopOptions)。
 */
class NavigateCaptainIncomeDetail(private val navController: NavController) : () -> Unit {

    override fun invoke() {
        val route: String = Screen.CaptianIncomeDetail.route
        navController.navigate(route, NavOptionsConfigurer.singleTopOptions)
    }
}
