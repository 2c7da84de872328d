/*
 * Calls withdraw with a newly obtained API service and the string it, then returns its Boolean to
 * the caller through result.element.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

suspend fun namedFlagCoroutine(
    viewModel: MainViewModel,
    result: Ref.ObjectRef<Boolean?>,
    it: String
) {
    val service: ApiService = NetworkConfig.getApiProvider(viewModel.appContext).get()!!
    var byServiceUrl = viewModel.withdraw(
        service,
        it
    )
    result.element = byServiceUrl
}
