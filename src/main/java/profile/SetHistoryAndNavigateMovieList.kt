/*
 * Sets the main view model's list type to HISTORY, then navigates to the MovieList route with
 * popUpOptions, whose invoke leaves the builder unchanged.
 */
package profile

import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.DramaListType
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 文件作用：先将 MainViewModel 的列表类型设为 HISTORY，再跳转到电影列表页，
 *           确保进入列表时显示的是"播放历史"数据。
 * 主要逻辑：
 *   1. 将 viewModel.listTypeLiveData 设为 DramaListType.HISTORY；
 *   2. 调用 navController.navigate(Screen.MovieList.route, NavOptionsConfigurer.popUpOptions)。
 */
class SetHistoryAndNavigateMovieList(
    private val navController: NavController,
    private val viewModel: MainViewModel
) : () -> Unit {

    /**
     * The list type is written before navigate is called, so it already reads HISTORY when the
     * navigation request is made.
     */
    override fun invoke() {
        // 1. 锁定列表模式为播放历史
        viewModel.listTypeLiveData.value = DramaListType.HISTORY
        // 2. 跳转到电影列表页
        navController.navigate(Screen.MovieList.route, NavOptionsConfigurer.popUpOptions)
    }
}
