/*
 * Obtains an ApiService from the Retrofit built for the view model's app context and passes it,
 * with the given request, to exchangeKey.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.security.ExchangeKeyRequest
import com.mivorio.lwatch.viewmodel.MainViewModel

/** 调用 MainViewModel 方法并传入 ApiService 实例的协程块 */
internal class ExchangeKeyCoroutine(
    private val viewModel: MainViewModel,
    private val exchangeKeyRequest: ExchangeKeyRequest
) {
    suspend operator fun invoke() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.getAppContext())
        val apiService = retrofit.getService() as ApiService
        // The result is discarded, so the view model must record any outcome itself; a thrown
        // error ends invoke.
        viewModel.exchangeKey(exchangeKeyRequest, apiService)
    }
}
