/*
 * Builds an ApiService from the view model's app context and calls loadRetailCaptain with the
 * given slot id. The Boolean result is stored in the shared flag holder.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

internal class ShowBannerContinuation(
    private val viewModel: MainViewModel,
    private val flagHolder: Ref.BooleanRef,
    private val slotId: String,
) {

    suspend fun invokeSuspend() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
        val apiService = retrofit.create() as ApiService
        flagHolder.element = viewModel.loadRetailCaptain(apiService, slotId)
    }
}
