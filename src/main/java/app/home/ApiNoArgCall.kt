/*
 * Suspends while the view model loads the watch-movie item through the supplied API service.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

class ApiNoArgCall(
    private val viewModel: MainViewModel,
    private val api: ApiService
) {
    suspend fun execute() {
        viewModel.loadWatchMovieItem(api)
    }
}
