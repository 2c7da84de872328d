/*
 * Carries five login strings and a service, then passes them unchanged to the view model's auth
 * login call, with the strings in declaration order and the service last.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

class SixFieldApiCall(
    private val viewModel: MainViewModel,
    private val appId: String,
    private val secret: String,
    private val userId: String,
    private val uniqueId: String,
    private val code: String,
    private val api: ApiService
) {
    suspend fun execute() {
        viewModel.loginWxAuth(appId,secret, userId, uniqueId, code, api)
    }
}
