/*
 * Builds an ApiService from the view model's app context, stores the Boolean result of
 * loadSignList in the shared flag holder, then may run the completion callback.
 */
package app.home

import app.network.ApiService
import app.network.NetworkConfig
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

internal class AdCompleteContinuation(
    private val viewModel: MainViewModel,
    private val flagHolder: Ref.BooleanRef,
    private val onComplete: () -> Unit,
) {

    suspend fun invokeSuspend() {
        val retrofit = NetworkConfig.createRetrofit(viewModel.appContext)
        val apiService = retrofit.create() as ApiService
        flagHolder.element = viewModel.loadSignList(apiService)
        // A false result leaves the flag false and skips onComplete.
        if (flagHolder.element) onComplete()
    }
}
