/*
 * Builds an ApiService from the view model's app context and stores the Boolean result of
 * loadLastUseTimes in the shared flag holder.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

internal class PrepareAdContinuation(
    private val viewModel: MainViewModel,
    private val flagHolder: Ref.BooleanRef,
) {

    suspend fun invokeSuspend() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
        val apiService = retrofit.create() as ApiService
        flagHolder.element = viewModel.loadLastUseTimes(apiService)
    }
}
