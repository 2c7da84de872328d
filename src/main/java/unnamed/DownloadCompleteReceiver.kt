package unnamed

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Tells the owner when its own download (by id) has finished, and then stops listening. */
class DownloadCompleteReceiver(val owner: CashierStyleManager) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (id == owner.downloadId) {
            owner.context.unregisterReceiver(this)
            owner.onDownloadComplete()
        }
    }
}
