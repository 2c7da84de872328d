/*
 * Turns the splash ad flag off on the view model, but only after monitor.queue.delay(2_000L) has
 * returned.
 */
package app.drama.ui

import com.mivorio.lwatch.viewmodel.MainViewModel

internal suspend fun hideLoading(modalModel: MainViewModel) {
  monitor.queue.delay(2_000L)
  modalModel.setSplashAdFlag(false)
}
