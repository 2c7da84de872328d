package app.uriloader

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import app.imagecache.MemoryPolicy
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class UriModelLoaderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val image = Uri.parse("content://media/external/images/media/7")
    private val video = Uri.parse("content://media/external/video/media/7")

    @Test
    fun thumbnailsOnlyForSmallKnownSizesAndVideoOnlyForTheDefaultFrame() {
        val images = UriModelLoader(context, 1)
        assertTrue(images.handles(image))
        assertFalse(images.handles(video))
        assertFalse(images.handles(Uri.parse("content://other/images/7")))
        assertNotNull(images.buildLoadData(image, 512, 384, Options()))
        assertNull(images.buildLoadData(image, 513, 384, Options()))
        assertNull(images.buildLoadData(image, Int.MIN_VALUE, 100, Options()))

        val videos = UriModelLoader(context, 2)
        assertTrue(videos.handles(video))
        // Glide's Options give an unset frame as its default, -1.
        assertNotNull(videos.buildLoadData(video, 100, 100, Options()))
        assertNull(videos.buildLoadData(video, 100, 100, Options().set(VideoDecoder.TARGET_FRAME, 5L)))
    }

    @Test
    fun aUriWithoutAFilePathFailsWithFileNotFound() {
        var failure: Exception? = null
        UriFileFetcher(context, image).loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Any> {
            override fun onDataReady(data: Any?) = Unit
            override fun onLoadFailed(e: Exception) { failure = e }
        })
        assertTrue(failure is FileNotFoundException)
    }

    @Test
    fun lowRamDevicesGetTheSmallerMemoryCache() {
        assertEquals(0.20, MemoryPolicy(context).cachePercent, 0.0)
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setIsLowRamDevice(true)
        assertEquals(0.15, MemoryPolicy(context).cachePercent, 0.0)
    }
}
