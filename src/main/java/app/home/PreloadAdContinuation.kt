/*
 * Loads the balance list for the given page through the supplied ApiService, without building a
 * new client.
 */
package app.home

import app.network.ApiService
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class PreloadAdContinuation(
    private val viewModel: MainViewModel,
    private val pageId: Int,
    private val adInfo: ApiService,
) {

    suspend fun invokeSuspend() {
        viewModel.loadBalanceList(pageId, adInfo)
    }
}
