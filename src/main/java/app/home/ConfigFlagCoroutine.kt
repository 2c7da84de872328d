/*
 * Obtains an API service for the view model's context, runs loadWatchMovieItem, and stores the
 * Boolean result in result.element for the caller.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

suspend fun configFlagCoroutine(
    viewModel: MainViewModel,
    result: Ref.ObjectRef<Boolean?>
) {
    val service: ApiService = NetworkConfig.getApiProvider(viewModel.appContext).get()!!
    var byServiceUrl = viewModel.loadWatchMovieItem(service)
    result.element = byServiceUrl
}
