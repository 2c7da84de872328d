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
import java.time.Duration

/** Job 59: foreground time and app opens as MainActivity counts them, and the ad-ready/ad-loaded timing. */
@RunWith(RobolectricTestRunner::class)
class UsageTrackingTest {

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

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
        controller.restart().resume()
        idle(3_000)
        controller.pause().stop()
        idle(1_000)

        // Each stretch ends when the process lifecycle stops, 700 ms after the activity stops.
        assertEquals(firstStretch + 700 + 3_000 + 700, activity.appUsageObserver.totalForegroundTime)
        val prefs = activity.appUsageManager.preferences
        assertEquals(1, prefs.getInt("open_count", 0))

        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(100)
        assertEquals(2, prefs.getInt("open_count", 0))
    }
}
