/*
 * Runs the view model's ad-setting load against the injected API service as one suspend step.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

class ApiDispatchCall(
    private val viewModel: MainViewModel,
    private val api: ApiService
) {
    suspend fun execute() {
        viewModel.loadAdSetting(api)
    }
}
