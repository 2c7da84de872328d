/*
 * Builds a service from the app context, then runs two view-model steps in a fixed order inside
 * one suspend call.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Calls createCaptain and then clears the loading flag.
 */
class ClearLoadingFlagTask(
    private val viewModel: MainViewModel
) {
    suspend fun execute() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.getAppContext())
        val liveData = retrofit.create() as ApiService
        with(viewModel) {
            createCaptain(liveData)
            // This runs only after createCaptain returns, so the loading flag stays set for the
            // whole server call.
            setLoading(false)
        }
    }
}
