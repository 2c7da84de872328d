package com.mivorio.lwatch.ui.home

import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** The home screen's cover URL is fetched, decoded, cached and its main colour shown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverImageTest {

    @Test
    fun coverIsFetchedOnceDecodedCachedAndItsColourShown() {
        // Channels in steps of 8, which Palette keeps exactly.
        val cover = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF183888.toInt()) }
        val png = ByteArrayOutputStream().also { cover.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val requests = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/cover.png") { ex ->
            requests.incrementAndGet()
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/cover.png"

        val first = showCover(url)
        assertEquals(0xFF183888.toInt(), first.toArgb())
        server.stop(0)
        val cacheDir = File(RuntimeEnvironment.getApplication().cacheDir, "image_manager_disk_cache")
        assertTrue(cacheDir.listFiles().orEmpty().any { it.name != "journal" && it.length() > 0 })

        // With the server gone, a second screen gets the colour from the caches.
        assertEquals(first, showCover(url))
        assertEquals(1, requests.get())
    }

    private fun showCover(url: String): Color {
        val shown = mutableStateOf(Color.Transparent)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { shown.value = extractMainColor(url) }
        repeat(500) {
            if (shown.value != Color.Transparent) return shown.value
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return shown.value
    }
}
