/*
 * Chooses which drama list screen to compose from kind, passing the same items, nav controller and
 * click callback to each. The viewModel and dramaViewModel fields are typed Any and cast per
 * branch, so their runtime types must match the kind chosen.
 */
package app.drama.ui2

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import profile.dramaHistoryPanel

@Suppress("UNCHECKED_CAST")
class ScreenContentLambda(
    val kind: Int,
    val items: List<DJXDrama>,
    val navController: NavController,
    val viewModel: Any,
    val dramaViewModel: Any,
    val onItemClick: (Any?, Any?, Any?) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Kinds 0 to 2 need viewModel as a four-argument function and dramaViewModel as a
        // one-argument function; any other kind needs a MainViewModel and a DramaViewModel for
        // dramaHistoryPanel.
        when (kind) {
            0 -> DramaListScreen(
                items,
                navController,
                viewModel as (Any?, Any?, Any?, Any?) -> Unit,
                onItemClick,
                dramaViewModel as Function1<Any, Unit>
            )
            1 -> FavoriteDramaListScreen(
                items,
                navController,
                viewModel as (Any?, Any?, Any?, Any?) -> Unit,
                onItemClick,
                dramaViewModel as Function1<Any, Unit>
            )
            2 -> HistoryDramaListScreen(
                items,
                navController,
                viewModel as (Any?, Any?, Any?, Any?) -> Unit,
                onItemClick,
                dramaViewModel as Function1<Any, Unit>
            )
            else -> dramaHistoryPanel(
                items,
                navController,
                viewModel as MainViewModel,
                dramaViewModel as DramaViewModel,
                onItemClick
            )
        }
    }
}
