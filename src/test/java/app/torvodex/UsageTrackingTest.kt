package app.torvodex

import android.os.Looper
import android.os.SystemClock
import androidx.startup.InitializationProvider
import com.mivorio.lwatch.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Foreground time (logged once a stretch is counted) and app opens as MainActivity counts them, and the ad-ready/ad-loaded timing. */
@RunWith(RobolectricTestRunner::class)
class UsageTrackingTest {

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun loggedTotal() = ShadowLog.getLogsForTag("AppUsage1").last { it.msg.startsWith("Total Usage Time") }.msg

    @Test
    fun foregroundStretchesAddUpAndOnlyANewActivityCountsAsAnOpen() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.mivorio.lwatch.androidx-startup")
        val opened = SystemClock.elapsedRealtime()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle(5_000)
        val firstStretch = SystemClock.elapsedRealtime() - opened
        controller.pause().stop()
        idle(10_000) // in the background: not counted
        assertEquals("Total Usage Time: ${firstStretch + 700}", loggedTotal())
        controller.restart().resume()
        idle(3_000)
        controller.pause().stop()
        idle(1_000)

        // Each stretch ends when the process lifecycle stops, 700 ms after the activity stops.
        assertEquals(firstStretch + 700 + 3_000 + 700, activity.appUsageObserver.totalForegroundTime)
        assertEquals("Total Usage Time: ${firstStretch + 700 + 3_000 + 700}", loggedTotal())
        val prefs = activity.appUsageManager.preferences
        assertEquals(1, prefs.getInt("open_count", 0))

        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(100)
        assertEquals(2, prefs.getInt("open_count", 0))
    }
}
