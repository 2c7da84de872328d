package app.ui.components

import androidx.compose.runtime.Composable
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Recomposition entry for [DramaScreen] and [DramaScreenContent]; [mode] 0
 * selects the former, any other value the latter.
 */
class ScreenContentLambda2(
    private val first: Int,
    private val second: Int,
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel,
    private val mode: Int,
) {
    @Composable
    operator fun invoke() {
        // Any mode other than 0 renders DramaScreenContent, so an unexpected mode never fails.
        when (mode) {
            0 -> DramaScreen(first, second, dramaViewModel, mainViewModel)
            else -> DramaScreenContent(first, second, dramaViewModel, mainViewModel)
        }
    }
}
