/*
 * Callback for an episode-status request. Errors are only logged; on success the list is logged
 * and then published to the view model's episodeLoading.
 */
package app.home

import android.util.Log
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.DJXOthers
import com.mivorio.lwatch.viewmodel.DramaViewModel

class DramaCallback(private val viewModel: DramaViewModel) : IDJXService.IDJXCallback<List<DJXEpisodeStatus>> {

    override fun onError(code: Int, msg: String?) {
        Log.d("HomeScreen", "onError: $msg")
    }

    override fun onSuccess(data: List<DJXEpisodeStatus>?, other: DJXOthers?) {
        var episodeStatus = data
        ("epiodeStatus: $episodeStatus".let {
            Log.d("HomeScreen", it)
        })
        // The !! throws if the SDK reports success with a null list.
        viewModel.episodeLoading.value = episodeStatus!!
    }
}
