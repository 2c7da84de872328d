/*
 * Starts the home data loads once per call. If auto-loading is on, it requests the category list
 * and marks the drama view model as loading. It can then reload recommendations and the first page
 * of 30, clearing each trigger after use.
 */
package app.home2

import androidx.compose.runtime.State
import app.home.DramaCategoryCallback
import com.bytedance.sdk.djx.DJXSdk
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Requests the drama categories and, where enabled, reloads the recommended dramas.
 */
class DramaDataLoader(
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel,
    private val autoLoadEnabled: State<Boolean>,
    private val refreshEnabled: State<Boolean>,
    private val loadMoreEnabled: State<Boolean>
) {

suspend fun run(scope: CoroutineScope) {
    val viewModel = dramaViewModel
    val shouldAutoLoad = autoLoadEnabled.value
    if (!shouldAutoLoad) return
    // The safe call skips the request when the SDK service is null, but loading is still set to
    // true below.
    DJXSdk.service()?.requestDramaCategoryList(DramaCategoryCallback(viewModel))
    viewModel.loading.postValue(true)
    val shouldRefresh = refreshEnabled.value
    if (shouldRefresh) {
        viewModel.loadRecommendDramas(1, true)
        mainViewModel.loadingLiveData.postValue(false)
    }
    val shouldLoadMore = loadMoreEnabled.value
    if (shouldLoadMore) {
        viewModel.loadRecommendPaged(1, 30, true)
        mainViewModel.loadMoreLiveData.postValue(false)
    }
}
}
