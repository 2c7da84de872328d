/*
 * Loops without end, calling showTopBanner on the main view model each time a
 * monitor.queue.delay(60_000L) call returns.
 */
package app.drama.ui

import com.mivorio.lwatch.viewmodel.MainViewModel

internal suspend fun periodicRefresh(modalModel: MainViewModel) {
  while (true) {
    monitor.queue.delay(60_000L)
    modalModel.showTopBanner()
  }
}
