/*
 * Obtains an API service for the app context, runs loadUserWelfareTimes, and returns its Boolean
 * to the caller in result.element.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

suspend fun vipFlagCoroutine(
    viewModel: MainViewModel,
    result: Ref.ObjectRef<Boolean?>
) {
    val service: ApiService = NetworkConfig.getApiProvider(viewModel.appContext).get()!!
    var byServiceUrl = viewModel.loadUserWelfareTimes(service)
    result.element = byServiceUrl
}
