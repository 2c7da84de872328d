/*
 * Suspending wrapper that loads invite records of type it through the given service.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

suspend fun indexedItemCoroutine(
    viewModel: MainViewModel,
    it: Int,
    service: ApiService
) {
    viewModel.loadInviteRecordsByType(it, service)
}
