package app.torvodex

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

/**
 * Counts the app's started activities: the app is in the foreground while one is started, and each
 * foreground stretch is added to totalForegroundTime (elapsedRealtime, milliseconds).
 */
class AppUsageTracker2(private val application: Application) : Application.ActivityLifecycleCallbacks {
    var startedActivities = 0
        private set
    var totalForegroundTime = 0L
        private set
    private var foregroundSince = 0L

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) {
            foregroundSince = SystemClock.elapsedRealtime()
            Log.d("AppUsage1", "foreground: ${application.packageName}")
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            totalForegroundTime += SystemClock.elapsedRealtime() - foregroundSince
            Log.d("AppUsage1", "background, total usage time: $totalForegroundTime")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
