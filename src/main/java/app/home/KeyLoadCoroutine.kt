/*
 * Suspending wrapper that passes the service and the string it to loadRetailCaptain.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

suspend fun keyLoadCoroutine(service: ApiService, viewModel: MainViewModel, it: String) {
    viewModel.loadRetailCaptain(
        service,
        it
    )
}
