/*
 * Composable that passes the offset and view model straight to resetFullScreenRow and draws
 * nothing of its own.
 */
package app.drama.ui

import androidx.compose.runtime.Composable
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun BannerAdComposable(
    offset: Float,
    viewModel: MainViewModel
) {
    resetFullScreenRow(offset, viewModel)
}
