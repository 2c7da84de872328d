/*
 * Lazy list item callable that shows either userPanel or welfarePanel for a captured user,
 * choosing between them by a mode field.
 */
package profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction3

internal class ProfileItemLambda2(
    private val user: User,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val mode: Int = 0,
) : ComposableFunction3 {
    /**
     * Takes the view model before the navigation controller and fixes mode to 1, while the primary
     * constructor defaults to 0; so (user, vm, nav) shows the welfare panel and (user, nav, vm)
     * shows the user panel.
     */
    constructor(
        user: User,
        mainViewModel: MainViewModel,
        navController: NavController,
    ) : this(user, navController, mainViewModel, 1)

    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Any mode other than 0 falls through to welfarePanel.
        when (mode) {
            0 -> userPanel(navController, user, mainViewModel)
            else -> welfarePanel(navController, user, mainViewModel)
        }
    }
}
