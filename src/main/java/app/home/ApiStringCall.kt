/*
 * Suspends while the view model loads last-use times through the service passed at construction.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

class ApiStringCall(
    private val viewModel: MainViewModel,
    private val api: ApiService
) {
    suspend fun execute() {
        viewModel.loadLastUseTimes(api)
    }
}
