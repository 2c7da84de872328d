/*
 * Composable callable that draws the profile's main content panel from a captured scroll state,
 * user, drama list, navigation controller, view models, nested content and modifier. Every value
 * is fixed when the object is built and goes to profileContentPanel in the same order each time it
 * is invoked.
 */
package profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction2
import compose.ComposableFunction3

internal class ProfileContentPanelLambda(
    private val listState: LazyListState,
    private val user: User,
    private val dramaList: List<Any?>,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel,
    private val content: ComposableFunction3,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val extraFlags: Int,
) : ComposableFunction2 {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The LazyListState is shared rather than created here, so the scroll position lives with
        // the caller and survives rebuilding this object as long as the same state is passed in.
        profileContentPanel(
            listState,
            user,
            dramaList,
            navController,
            mainViewModel,
            dramaViewModel,
            content,
            modifier,
        )
    }
}
