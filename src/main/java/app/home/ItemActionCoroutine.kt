/*
 * Suspending wrapper that runs loadWelfareSettings with the caller's service and ignores its
 * result.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

suspend fun itemActionCoroutine(viewModel: MainViewModel, service: ApiService) {
    viewModel.loadWelfareSettings(service)
}
