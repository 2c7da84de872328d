/*
 * Forwards a prepared key-exchange request and the API service to the view model's exchangeKey,
 * with the request first and the service second.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.security.ExchangeKeyRequest
import com.mivorio.lwatch.viewmodel.MainViewModel

class ExchangeKeyCall(
    private val viewModel: MainViewModel,
    private val request: ExchangeKeyRequest,
    private val api: ApiService
) {
    suspend fun execute() {
        viewModel.exchangeKey(request, api)
    }
}
