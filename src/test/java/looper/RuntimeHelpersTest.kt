package looper

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.executor.FallbackPoolHolder
import app.executor.MessagePoolHolder
import app.executor.TaskExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import monitor.queue.delay
import monitor.queue.dumpMessages
import monitor.queue.sMainQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import unnamed.CashierStyleManager
import unnamed.ShakeDetector
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The runtime pieces: the handler dispatcher, the block monitor, the pools; the welfare shake's detector; the update download's completion. */
@RunWith(RobolectricTestRunner::class)
class RuntimeHelpersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val main = shadowOf(Looper.getMainLooper())

    @Test
    fun handlerDispatcherRunsDelaysAndTimeoutsOnItsLooperAndDropsCancelledPosts() {
        val steps = mutableListOf<String>()
        val scope = CoroutineScope(HandlerWrapper(MainHandlerFactory.createMainHandler(Looper.getMainLooper())))
        scope.launch { steps += "start"; delay(500); steps += "after" }
        assertEquals(emptyList<String>(), steps)
        main.idle()
        main.idleFor(Duration.ofMillis(499))
        assertEquals(listOf("start"), steps)
        main.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("start", "after"), steps)

        scope.launch {
            try { withTimeout(1000) { delay(5000) } } catch (e: TimeoutCancellationException) { steps += "timeout" }
        }
        main.idle()
        main.idleFor(Duration.ofMillis(1000))
        assertEquals("timeout", steps.last())
        assertEquals(Duration.ZERO, main.nextScheduledTaskTime)

        scope.launch { withTimeout(1000) { delay(10) }; steps += "in time" }
        main.idle()
        main.idleFor(Duration.ofMillis(10))
        assertEquals("in time", steps.last())
        assertEquals(Duration.ZERO, main.nextScheduledTaskTime)
    }

    @Test
    fun blockMonitorDumpsAtMostHundredMainQueueMessagesRelativeToUptime() {
        sMainQueue = null
        val handler = Handler(Looper.getMainLooper())
        handler.sendMessageDelayed(handler.obtainMessage(7, 1, 2), 1500)
        val now = SystemClock.uptimeMillis()
        val first = dumpMessages(now).getJSONObject(0)
        assertEquals(1500L, first.getLong("when"))
        assertEquals(listOf(7, 1, 2, 1), listOf("what", "arg1", "arg2", "id").map { first.getInt(it) })
        assertTrue(first.has("target"))
        repeat(120) { handler.sendEmptyMessageDelayed(8, 2000) }
        assertEquals(100, dumpMessages(now).length())
    }

    @Test
    fun poolsRunOnTheirThreadsAndTheMainPoolOnTheLooper() {
        val seen = Collections.synchronizedList(mutableListOf<String>())
        val done = CountDownLatch(4)
        val single = FallbackPoolHolder.fallbackMessagePool
        for (i in 0..2) single.execute { seen += "${Thread.currentThread().name}:$i"; done.countDown() }
        MessagePoolHolder.messagePool.execute {
            seen += "${Thread.currentThread().name}:${Thread.currentThread().priority}"; done.countDown()
        }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("single-pool-0:0", "single-pool-0:1", "single-pool-0:2"), seen.filter { it.startsWith("single") })
        assertTrue(seen.contains("message-pool-0:10"))

        var onMain = false
        TaskExecutor(3).execute { onMain = Looper.myLooper() == Looper.getMainLooper() }
        main.idle()
        assertTrue(onMain)
    }

    @Test
    fun shakeDetectorPostsStrongShakesOnlyOncePerHalfSecond() {
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val detector = ShakeDetector(app)
        val shakes = mutableListOf<Boolean>()
        detector.shakeEvent.observeForever { shakes += it }
        fun shake(z: Float, sensor: Sensor = accelerometer) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 0f, z)).build())
            main.idle()
        }
        assertTrue(shadowOf(sensors).hasListener(detector))
        shake(SensorManager.GRAVITY_EARTH)
        shake(3 * SensorManager.GRAVITY_EARTH, ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        assertEquals(emptyList<Boolean>(), shakes)
        shake(3 * SensorManager.GRAVITY_EARTH)
        shake(3 * SensorManager.GRAVITY_EARTH)
        assertEquals(listOf(true), shakes)
        detector.lastShakeTime -= 501
        shake(3 * SensorManager.GRAVITY_EARTH)
        assertEquals(listOf(true, true), shakes)
    }

    @Test
    fun updateDownloadReportsOnlyItsOwnCompletion() {
        var completed = 0
        val manager = CashierStyleManager(app, {}, { completed++ })
        manager.startDownload("http://127.0.0.1/app-update.apk")
        val downloads = app.getSystemService(DownloadManager::class.java)
        // Robolectric's cursor reads sizes only as longs, so the poller sees no progress here.
        shadowOf(shadowOf(downloads).getRequest(manager.downloadId)).status = DownloadManager.STATUS_SUCCESSFUL
        for (id in listOf(manager.downloadId + 1, manager.downloadId)) {
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            main.idle()
        }
        assertEquals(1, completed)
    }
}
