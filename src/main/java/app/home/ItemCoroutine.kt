/*
 * Suspending wrapper that calls the view model's logout with the given service.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

suspend fun itemCoroutine(viewModel: MainViewModel, service: ApiService) {
    viewModel.logout(service)
}
