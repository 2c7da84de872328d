/*
 * Polls DownloadManager every 100 ms for one download and blocks the calling thread while it does,
 * so it belongs on a background thread. It passes whole-number percentages to
 * CashierStyleManager.onProgressUpdate. The loop ends once the status column reaches success or
 * failure, or once the row for downloadId no longer exists.
 */
package unnamed

import android.app.DownloadManager
import android.util.Log

class DownloadProgressPoller constructor(
    val downloadId: Long,
    val downloadManager: DownloadManager,
    val owner: CashierStyleManager
) : Runnable {

    override fun run() {
        var running = true
        while (running) {
            val query = DownloadManager.Query().setFilterById(this.downloadId)
            val cursor = this.downloadManager.query(query)

            if (cursor.moveToFirst()) {
                val progress = cursor.getInt(cursor.getColumnIndexOrThrow("bytes_so_far"))
                val total = cursor.getInt(cursor.getColumnIndexOrThrow("total_size"))

                if (total > 0) {
                    // Float math keeps the fraction until the end: 512 of 2048 bytes gives 25.0,
                    // passed on as 25, and 99.9 is passed on as 99.
                    val progressPercentage = progress * 100f / total
                    Log.d("DownloadProgress", "Progress: $progressPercentage")
                    this.owner.onProgressUpdate(progressPercentage.toInt())
                } else {
                    Log.d("DownloadProgress", "Total size is unknown")
                }

                // 8 = successful, 16 = failed
                val status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
                if (status == 8 || status == 16) {
                    running = false
                }
            } else {
                // An empty cursor, for example after the download is removed, stops polling
                // without a final update to the owner.
                running = false
            }

            cursor.close()
            // The cursor is closed on every pass before the sleep; an interrupt during the sleep
            // throws out of run.
            Thread.sleep(100L)
        }
    }
}
