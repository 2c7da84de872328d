/*
 * Wraps either promotionPanel or splashAdScreen behind one no-argument composable. The private
 * constructor stores a mode plus two untyped slots, target and extra. Each public constructor
 * fixes the mode and fills the slots: mode 0 keeps a User and a LazyItemScope content lambda, mode
 * 1 keeps an Activity and a DramaViewModel. invoke reads the mode and casts the slots back to
 * those types.
 */
package profile

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.ui.splash.splashAdScreen
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 文件作用：把 promotionPanel 与 splashAdScreen 两个组合函数包装为统一的无参 Composable。
 * 主要逻辑：
 *   - mode=0：调用 promotionPanel(flag, user, navController, viewModel, extraContent)；
 *   - mode=1：调用 splashAdScreen(flag, navController, activity, viewModel, dramaViewModel)。
 */
class ScreenWrapperLambda private constructor(
    private val mode: Int,      // 0=promotionPanel 包装，1=splashAdScreen 包装
    private val flag: Boolean,
    private val navController: NavController,
    private val viewModel: MainViewModel,
    private val target: Any,    // mode=0: User；mode=1: Activity
    private val extra: Any      // mode=0: (@Composable LazyItemScope.() -> Unit)；mode=1: DramaViewModel
) {

    /** mode=0：promotionPanel 包装。 */
    constructor(
        flag: Boolean,
        user: User,
        navController: NavController,
        viewModel: MainViewModel,
        extraContent: @Composable LazyItemScope.() -> Unit
    ) : this(0, flag, navController, viewModel, user, extraContent)

    /** mode=1：splashAdScreen 包装。 */
    constructor(
        flag: Boolean,
        navController: NavController,
        activity: Activity,
        viewModel: MainViewModel,
        listItems: DramaViewModel
    ) : this(1, flag, navController, viewModel, activity, listItems)

    /** invoke() — 根据 mode 调用对应的组合函数。 */
    @Composable
    operator fun invoke() {
        // The casts hold only because each public constructor pairs its mode with matching slot
        // types; a new constructor must keep that pairing, or invoke throws ClassCastException.
        when (mode) {
            // For example, a wrapper built from a User uses mode 0; any mode other than 0 goes to
            // splashAdScreen.
            0 -> promotionPanel(
                openEnabled = flag,
                user = target as User,
                navController = navController,
                viewModel = viewModel,
                listContent = extra as @Composable LazyItemScope.() -> Unit
            )
            else -> splashAdScreen(
                gdtEnabled = flag,
                navController = navController,
                activity = target as Activity,
                viewModel = viewModel,
                gridItems = extra as DramaViewModel
            )
        }
    }
}
