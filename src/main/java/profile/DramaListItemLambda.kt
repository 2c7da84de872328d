/*
 * Captures the drama list, navigation controller, both view models and a nested content callable,
 * and passes them to dramaHistoryPanel when a lazy list invokes it as an item.
 */
package profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction3

internal class DramaListItemLambda(
    private val dramaList: List<Any?>,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel,
    private val content: ComposableFunction3,
    private val changedFlags: Int,
) : ComposableFunction3 {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Only the values captured at construction reach the panel, so showing a changed drama
        // list requires building a new instance of this item.
        dramaHistoryPanel(
            dramaList,
            navController,
            mainViewModel,
            dramaViewModel,
            content, 
        )
    }
}
