/*
 * Builds an ApiService from the view model's app context and loads invite records for the given
 * page, choosing the loader by mode. The Boolean outcome is stored in the shared flag holder.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

internal class BannerRefreshContinuation(
    private val viewModel: MainViewModel,
    private val mode: Int,
    private val flagHolder: Ref.BooleanRef,
    private val pageId: Int,
) {

    suspend fun invokeSuspend() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
        val apiService = retrofit.create() as ApiService
        when (mode) {
            1 -> {
                flagHolder.element = viewModel.loadInviteRecords(pageId, apiService)
            }
            else -> {
                flagHolder.element = viewModel.loadInviteRecordsByType(pageId, apiService)
            }
        }
    }
}
