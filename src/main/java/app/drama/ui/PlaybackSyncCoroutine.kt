/*
 * Seeks the widget to the stored playback position, then waits for the viewport refresh interval
 * before returning.
 */
package app.drama.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import com.bytedance.sdk.djx.IDJXWidget
import com.mivorio.lwatch.viewmodel.DramaViewModel
import config.ViewportConfig

/**
 * widget must hold null or an IDJXWidget, otherwise the cast fails; a null widget skips the seek,
 * and a null stored position seeks to 0.
 */
internal suspend fun syncPlayback(modalModel: DramaViewModel, widget: MutableState<*>) {
  Log.d("PlayGroundScreen", "MyAppLifecycleObserver: ${modalModel.dramaDetailLoading.value}")
  // Restore the stored playback position on the widget, if one exists.
  widget.value?.let {
    (it as IDJXWidget).seekTo(
      modalModel.dramaDetailLoading.value ?: 0L
    )
  }
  monitor.queue.delay(ViewportConfig.refresh.intervalMillis())
}
