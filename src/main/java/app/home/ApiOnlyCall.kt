/*
 * Wraps one suspending call in which the view model loads the watch-movie item with the given
 * service.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

class ApiOnlyCall(
    private val viewModel: MainViewModel,
    private val api: ApiService
) {
    suspend fun execute() {
        viewModel.loadWatchMovieItem(api)
    }
}
