package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

suspend fun coinFlagCoroutine(
    viewModel: MainViewModel,
    result: Ref.ObjectRef<Boolean?>
) {
    // The boolean from loadWatchMovieItem goes back to the caller through result.element.
    val service: ApiService = NetworkConfig.getApiProvider(viewModel.appContext).get()!!
    var byServiceUrl = viewModel.loadWatchMovieItem(service)
    result.element = byServiceUrl
}
