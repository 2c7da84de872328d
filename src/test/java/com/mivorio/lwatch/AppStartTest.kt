package com.mivorio.lwatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.startup.InitializationProvider
import com.tencent.rfix.loader.app.RFixProxyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: the manifest's application (the RFix proxy handing on to MyApplication), then
 * MainActivity and its nav host. The route is the one MyAppLifecycleObserver records when the
 * app goes to the background. Also the README's start command: it prints the route and saves
 * the screen to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    @Test
    fun startsMainActivityAtTheSplashRoute() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyProxyApplication)
        assertTrue((app as RFixProxyApplication).delegate is MyApplication)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.mivorio.lwatch.androidx-startup")

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        settle(Duration.ofSeconds(2))
        val screen = File("target/screenshots/start.png")
        screen.parentFile.mkdirs()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        screen.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        controller.pause().stop()
        settle(Duration.ofSeconds(1))
        val route = activity.mainViewModel.currentRoute.value
        println("start: reached route $route; screen saved to ${screen.absolutePath}")
        assertEquals("splash", route)
        assertEquals(1, activity.appUsageManager.preferences.getInt("open_count", 0))
    }

    private fun settle(time: Duration) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat((time.toMillis() / 16).toInt()) { looper.idleFor(Duration.ofMillis(16)) }
    }
}
