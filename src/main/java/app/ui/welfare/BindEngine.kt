/*
 * Keeps three ints, a view model, a navigation controller and a result callback, and on a
 * composable call hands them to BindEngineCard in that same order.
 */
package app.ui.welfare

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.viewmodel.MainViewModel

class BindEngine(
    private val first: Int,
    private val second: Int,
    private val third: Int,
    private val viewModel: MainViewModel,
    private val navController: NavController,
    private val onResult: (Int) -> Unit
) {
    @Composable
    operator fun invoke() = BindEngineCard(
        first,
        second,
        third,
        viewModel,
        navController,
        onResult
    )
}
