/*
 * Receives playback and feed callbacks from the drama draw player and, apart from play events,
 * only logs them under one Logcat tag. On each play it hides the bottom banner through the shared
 * MainViewModel and then publishes the playing episode, rebuilt from the callback map, to
 * DramaViewModel.followLoading. Observers of those two view models therefore react to every new
 * play. The duration hook does nothing, and createCustomView only logs before returning.
 */
package unnamed

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

class CsjDrawListener constructor(val dramaViewModel: DramaViewModel, val mainViewModel: MainViewModel) : IDJXDrawListener() {
  /**
   * Duration changes are ignored entirely, not even logged.
   */
  override fun onDurationChange(duration: Long) {
  }
  override fun onDJXSeekTo(position: Int, time: Long) {
    Log.d("CsjDrawListener", "onDJXSeekTo - Position: $position, Time: $time")
  }

  override fun onDJXPageChange(position: Int, map: MutableMap<String, Any?>) {
    Log.d("CsjDrawListener", "onDJXPageChange - Position: $position, Map: $map")
  }

  override fun onDJXClose() {
    Log.d("CsjDrawListener", "onDJXClose - 界面关闭")
  }

  override fun onDJXVideoOver(map: MutableMap<String, Any?>) {
    Log.d("CsjDrawListener", "onDJXVideoOver - Map: $map")
  }

  override fun onDJXVideoContinue(map: MutableMap<String, Any?>) {
    Log.d("CsjDrawListener", "onDJXVideoContinue - Map: $map")
  }

  override fun onDJXVideoCompletion(map: MutableMap<String, Any?>) {
    Log.d("CsjDrawListener", "onDJXVideoCompletion - Map: $map")
  }

  override fun onDJXVideoPause(map: MutableMap<String, Any?>) {
    Log.d("CsjDrawListener", "onDJXVideoPause - Map: $map")
  }

  override fun onDJXVideoPlay(map: MutableMap<String, Any?>) {
    // The banner is hidden before the map is read, so it stays hidden even if one of the casts
    // below throws.
    mainViewModel.bottomBannerVisibleLiveData.value = false
    Log.d("CsjDrawListener", "onDJXVideoPlay - Map: $map")
    // Each value is hard-cast. A missing key yields null and fails the non-null cast, and a value
    // of another boxed type, for example index arriving as a Long, throws ClassCastException.
    // Either failure aborts the followLoading update after the banner change.
    dramaViewModel.followLoading.value = DJXDrama().apply {
      id = map["drama_id"] as Long
      title = map["title"] as String
      coverImage = map["cover_image"] as String
      index = map["index"] as Int
      total = map["total"] as Int
      desc = map["desc"] as String
      type = map["type"] as String
    }
  }

  override fun onDJXReportResult(success: Boolean, map: MutableMap<String, Any?>) {
    Log.d("CsjDrawListener", "onDJXReportResult - Success: $success, Map: $map")
  }

  override fun onDJXRequestStart(map: MutableMap<String, Any?>?) {
    Log.d("CsjDrawListener", "onDJXRequestStart - Map: $map")
  }

  override fun onDJXRequestSuccess(list: MutableList<Any?>) {
    Log.d("CsjDrawListener", "onDJXRequestSuccess - List: $list")
  }

  override fun onDJXRequestFail(code: Int, msg: String, map: MutableMap<String, Any?>?) {
    Log.d("CsjDrawListener", "onDJXRequestFail - Code: $code, Message: $msg, Map: $map")
  }

  override fun onChannelTabChange(channel: Int) {
    Log.d("CsjDrawListener", "onChannelTabChange - Channel: $channel")
  }

  override fun createCustomView(container: ViewGroup, map: MutableMap<String, Any?>?): View? {
    Log.d("CsjDrawListener", "createCustomView - Container: $container, Map: $map")
    // Returning null supplies no custom view; the container is only logged.
    return null
  }


  override fun onDJXRefreshFinish() {
    Log.d("CsjDrawListener", "onDJXRefreshFinish - 刷新任务完成")
  }
}
