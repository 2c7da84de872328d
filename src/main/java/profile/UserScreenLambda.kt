package profile

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 文件作用：把 userPanel 与 welfarePanel 两个组合函数包装为统一的无参 Composable。
 * 主要逻辑：持有 User、NavController、MainViewModel 三个字段；
 *           mode=0 时调用 userPanel，mode=1 时调用 welfarePanel。
 */
class UserScreenLambda private constructor(
    private val mode: Int,            // 0=userPanel 包装，1=welfarePanel 包装
    private val user: User,
    private val navController: NavController,
    private val viewModel: MainViewModel
) {

    /** mode=0：userPanel 包装。 */
    constructor(user: User, navController: NavController, viewModel: MainViewModel) :
        this(0, user, navController, viewModel)

    /** mode=1：welfarePanel 包装。 */
    constructor(user: User, viewModel: MainViewModel, navController: NavController) :
        this(1, user, navController, viewModel)

    /** invoke() — 根据 mode 分发调用 userPanel 或 welfarePanel。 */
    @Composable
    operator fun invoke() {
        // The two constructors differ only in the order of viewModel and navController. Swapping
        // those two arguments silently selects the other panel.
        when (mode) {
            // Both panels receive the same three arguments in the same order.
            0 -> userPanel(navController, user, viewModel)
            else -> welfarePanel(navController, user, viewModel)
        }
    }
}
