/*
 * Merges a loaded page of dramas into LiveData. A refresh replaces the list; any other load
 * appends the page to the current list.
 */
package app.home

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama

class DramaListCallback(
    private val loadingLiveData: MutableLiveData<Boolean>,
    private val dramaLiveData: MutableLiveData<List<DJXDrama>>,
    private val refresh: Boolean,
) : IDJXService.IDJXDramaCallback {
    override fun onError(code: Int, msg: String?) {
        Log.d("HomeScreen", "onError: $msg")
    }

    override fun onSuccess(drama: MutableList<DJXDrama>?, extra: MutableMap<String, Any?>?) {
        ("onSuccess: ${drama?.size}".let {
            Log.d("HomeScreen", it)
        })
        // A null result leaves the list unchanged, but loading is still cleared below.
        if (drama != null) {
            var dramaPlays = dramaLiveData.value ?: emptyList()
            // Example: with 10 dramas shown and 5 loaded, a refresh leaves 5 and a non-refresh
            // load leaves 15.
            if (refresh) {
                dramaLiveData.value = drama
            } else {
                dramaLiveData.value = dramaPlays + drama
            }
        }
        loadingLiveData.postValue(false)
    }
}
