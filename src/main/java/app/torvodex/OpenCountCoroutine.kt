/*
 * Increments the stored open_count preference and treats a missing value as 0, so the first run
 * stores 1.
 */
package app.torvodex

import com.mivorio.lwatch.MainActivity

class OpenCountCoroutine(private val activity: MainActivity) {
    operator suspend fun invoke() {
        val sharedPref = activity.appUsageManager.preferences
        val openCount = sharedPref.getInt("open_count", 0)
        sharedPref.edit().putInt("open_count", openCount + 1).apply()
    }
}
