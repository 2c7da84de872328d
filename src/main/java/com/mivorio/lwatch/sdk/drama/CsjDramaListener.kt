/*
 * Reacts to the drama player's callbacks, where most events are only logged and play, pause,
 * continue and duration events update DramaViewModel and MainViewModel. A play event rebuilds a
 * DJXDrama from the event map, publishes it through followLoading, marks a drama as played and
 * sends a watch log through sendOptLog. Pause clears the playing flag and pauses progress, while
 * continue resumes progress. The direct .value writes follow LiveData's rule that setValue runs on
 * the main thread.
 */
package com.mivorio.lwatch.sdk.drama

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.data.model.UserOptLog
import com.mivorio.lwatch.data.model.UserOptLogType
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

class CsjDramaListener(
    private val dramaViewModel: DramaViewModel,
    private val mainViewModel: MainViewModel
) : IDJXDramaListener() {


    override fun createCustomView(container: ViewGroup, map: Map<*, *>?): View? {
        Log.d("CsjDjListener", "createCustomView: container=$container, map=$map")
        return null
    }

    override fun onDJXClose() {
        Log.d("CsjDjListener", "onDJXClose")
    }

    override fun onDJXPageChange(position: Int, map: Map<*, *>) {
        Log.d("CsjDjListener", "onDJXPageChange: position=$position, map=$map")

    }

    override fun onDJXRequestFail(code: Int, msg: String, map: Map<*, *>?) {
        Log.d("CsjDjListener", "onDJXRequestFail: code=$code, msg=$msg, map=$map")
    }

    override fun onDJXRequestStart(map: Map<*, *>?) {
        Log.d("CsjDjListener", "onDJXRequestStart: map=$map")
    }

    override fun onDJXRequestSuccess(list: List<*>) {
        Log.d("CsjDjListener", "onDJXRequestSuccess: list=$list")
    }

    override fun onDJXSeekTo(position: Int, time: Long) {
        Log.d("CsjDjListener", "onDJXSeekTo: position=$position, time=$time")
    }

    override fun onDJXVideoCompletion(map: Map<*, *>) {
        Log.d("CsjDjListener", "onDJXVideoCompletion: map=$map")
    }

    override fun onDJXVideoContinue(map: Map<*, *>) {
        Log.d("CsjDjListener", "onDJXVideoContinue: map=$map")
        // Only progress is resumed here; videoPlayingLiveData is left unchanged.
        mainViewModel.resumeProgress()
    }

    override fun onRewardDialogShow(map: Map<*, *>?) {
        Log.d("CsjDjListener", "onRewardDialogShow: map=$map")
    }

    override fun onUnlockDialogAction(action: String, map: Map<*, *>?) {
        Log.d("CsjDjListener", "onUnlockDialogAction: action=$action, map=$map")
    }

    override fun onDJXVideoOver(map: Map<*, *>) {
        Log.d("CsjDjListener", "onDJXVideoOver: map=$map")
    }

    override fun onDJXVideoPause(map: Map<*, *>) {
        Log.d("CsjDjListener", "onDJXVideoPause: map=$map")
        val videoPlaying = mainViewModel.videoPlayingLiveData.value
        // Writing only when the flag is true avoids notifying observers again when it is already
        // false or unset, while pauseProgress runs in every case.
        if (videoPlaying == true){
            mainViewModel.videoPlayingLiveData.value = false
        }
        mainViewModel.pauseProgress()
    }

    override fun onDJXVideoPlay(map: Map<*, *>) {
        Log.d("CsjDjListener", "onDJXVideoPlay: map=$map")
        // postValue is delivered later on the main thread, so when this runs on the main thread
        // observers see it after the synchronous writes below.
        mainViewModel.playStartedLiveData.postValue(false)
        val dKeyDramaId = "drama_id"
        val dKeyDramaTitle = "title"
        val dKeyDramaCoverImage = "cover_image"
        val dKeyDramaIndex = "index"
        val dKeyDramaTotal = "total"
        val dKeyDramaDesc = "desc"
        val dKeyDramaType = "type"
        val drama = DJXDrama()
        // Each cast throws if its key is missing or holds another type, for example an Integer
        // under drama_id fails the Long cast, and then followLoading, dramaPlayedLiveData and the
        // watch log are all skipped.
        drama.id = map[dKeyDramaId] as Long
        drama.title = map[dKeyDramaTitle] as String
        drama.coverImage = map[dKeyDramaCoverImage] as String
        drama.index = map[dKeyDramaIndex] as Int
        drama.total = map[dKeyDramaTotal] as Int
        drama.desc = map[dKeyDramaDesc] as String
        drama.type = map[dKeyDramaType] as String
        dramaViewModel.followLoading.value = drama
        mainViewModel.dramaPlayedLiveData.value = true
        // For title "A" and index 3 this yields "观看短剧-A-第3集".
        val logContent = "观看短剧-${drama.title}-第${drama.index}集"
        // The appid is a fixed literal, and optType takes the numeric value of WATCH_MOVIE.
        val optLog = UserOptLog(
            appid = "1776172482538024962",
            optType = UserOptLogType.WATCH_MOVIE.value,
            description = logContent,
        )
        mainViewModel.sendOptLog(optLog)
    }

    override fun onDurationChange(duration: Long) {
        // The new duration is written unchanged into dramaDetailLoading on every change.
        dramaViewModel.dramaDetailLoading.value = duration
    }

    override fun onDramaGalleryClick(map: Map<*, *>?) {
        Log.d("CsjDjListener", "onDramaGalleryClick: map=$map")
    }

    override fun onDramaGalleryShow(map: Map<*, *>?) {
        Log.d("CsjDjListener", "onDramaGalleryShow: map=$map")
    }

    override fun onDramaSwitch(map: Map<*, *>?) {
        Log.d("CsjDjListener", "onDramaSwitch: map=$map")
    }

}
