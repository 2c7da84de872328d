/*
 * Holds two tokens and a service and forwards them, tokens first, to the view model's
 * current-phone login call.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

class TwoTokenApiCallB(
    private val viewModel: MainViewModel,
    private val tokenA: String,
    private val tokenB: String,
    private val api: ApiService
) {
    suspend fun execute() {
        viewModel.loginUmengCurrentPhone(tokenA,tokenB, api)
    }
}
