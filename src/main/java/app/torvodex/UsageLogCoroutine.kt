/*
 * Logs the usage observer's current total foreground time under the AppUsage1 tag.
 */
package app.torvodex

import android.util.Log
import com.mivorio.lwatch.MainActivity

class UsageLogCoroutine( private val activity: MainActivity) {
    operator suspend fun invoke(){
        val totalTime = activity.appUsageObserver.totalForegroundTime
        Log.d("AppUsage1", "Total Usage Time: $totalTime")
    }
}
