/*
 * Lazy list item callable that renders promotionPanel from a captured login flag, user, navigation
 * controller, main view model and nested content callable.
 */
package profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction3

internal class ProfileConditionalItemLambda(
    private val isLoggedIn: Boolean,
    private val user: User,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val content: ComposableFunction3,
    private val changedFlags: Int,
) : ComposableFunction3 {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // isLoggedIn is passed separately from user, so the panel gets whatever flag the caller
        // computed, even if it differs from user.online.
        promotionPanel(isLoggedIn, user, navController, mainViewModel, content)
    }
}
