/*
 * Starts an APK download for the current version model, then hides the update prompt and resets
 * view-model state. The three index branches differ only in which ViewModelLambda and
 * MainViewModelAction kinds are handed to the downloader, and the follow-up steps are the same in
 * each.
 */
package app.home2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.components.MainViewModelAction
import app.ui.compose.ViewModelLambda
import com.mivorio.lwatch.upgrade.AppVersionModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import unnamed.CashierStyleManager as ApkDownloader

class UpdateDownloadAction(
    private val context: android.content.Context,
    private val viewModel: MainViewModel,
    private val versionState: State<AppVersionModel?>,
    private val visibleState: MutableState<Boolean>,
    private val index: Int
) : () -> Unit
{
    override fun invoke()
    {
        when (index)
        {
            0 ->
            {
                // Index 0 passes kinds 2 and 1, index 1 passes 3 and 6, and any other index passes
                // 7 and 13. The !! throws NullPointerException if no version model is present when
                // the action is invoked.
                ApkDownloader(
                    context,
                    ViewModelLambda(2, viewModel),
                    MainViewModelAction(1, viewModel),
                ).startDownload(versionState.value!!.downloadUrl)
                // This is set only after startDownload returns, so a throw from it leaves the
                // prompt visible.
                visibleState.value = false
                viewModel.setLoginState(true)
                viewModel.setWatchCoinsProgress(0f)
            }

            1 -> {
                ApkDownloader(
                    context,
                    ViewModelLambda(3, viewModel),
                    MainViewModelAction(6, viewModel),
                ).startDownload(versionState.value!!.downloadUrl)
                visibleState.value = false
                viewModel.setLoginState(true)
                viewModel.setWatchCoinsProgress(0f)
            }

            else -> {
                ApkDownloader(
                    context,
                    ViewModelLambda(7, viewModel),
                    MainViewModelAction(13, viewModel),
                ).startDownload(versionState.value!!.downloadUrl)
                visibleState.value = false
                viewModel.setLoginState(true)
                viewModel.setWatchCoinsProgress(0f)
            }
        }
    }
}
