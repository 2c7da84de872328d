/*
 * Runs loadWelfareSettings through a newly obtained API service and hands its Boolean back to the
 * caller in result.element.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

suspend fun adFlagCoroutine(
    viewModel: MainViewModel,
    result: Ref.ObjectRef<Boolean?>
) {
    // The !! throws if the provider yields no service.
    val service: ApiService = NetworkConfig.getApiProvider(viewModel.appContext).get()!!
    var byServiceUrl = viewModel.loadWelfareSettings(service)
    result.element = byServiceUrl
}
