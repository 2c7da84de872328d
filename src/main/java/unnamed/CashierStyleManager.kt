/*
 * Downloads an update APK through the system DownloadManager into the public Downloads folder as
 * app-update.apk, with a notification that stays after completion. startDownload stores the
 * enqueued id and passes it, the manager and this instance to a poller on a new thread. Parse and
 * enqueue failures are caught, printed and shown in a long toast.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast

/**
 * Each instance registers its own completion receiver at construction, so it listens for
 * completions before any download starts; the receiver unregisters once that download completes.
 */
class CashierStyleManager(
    val context: Context,
    val onProgressUpdate: (Int) -> Unit,
    val onDownloadComplete: () -> Unit
) {
    /**
     * Stays zero until startDownload runs. A second call enqueues another request, starts another
     * poller and keeps only the newest id.
     */
    var downloadId: Long = 0L

    init {
        // 注册广播接收
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        context.registerReceiver(DownloadCompleteReceiver(this), filter)
    }

    fun startDownload(apkUrl: String) {
        try {
            val request = DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle("洋葱剧场正在下载新版本")
                .setDescription("请稍候...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app-update.apk")
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadId = downloadManager.enqueue(request)

            Thread(DownloadProgressPoller(downloadId, downloadManager, this)).start()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "下载失败: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

}
