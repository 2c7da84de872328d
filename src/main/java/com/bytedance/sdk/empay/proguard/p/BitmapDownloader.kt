/*
 * Downloads an image by URL and hands the decoded Bitmap to a caller-supplied callback. loadBitmap
 * rejects empty URLs and any URL that OkHttp's HttpUrl cannot parse, returning without ever
 * calling the callback. Otherwise it passes the URL and a BitmapStreamListener wrapping the
 * callback to ResponseReporter.requestStream. The listener either gets an input stream to decode
 * or an empty signal. A decoded result, which may be null, is posted to the main looper. The
 * null-stream and empty cases call back with null directly on the calling thread.
 */
package com.bytedance.sdk.empay.proguard.p

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.push3.ResponseReporter
import app.push3.StreamCallback
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import okhttp3.HttpUrl

class BitmapDownloader {

    interface BitmapCallback {
        fun onLoaded(bitmap: Bitmap?)
    }

    class BitmapStreamListener(val callback: BitmapCallback?) : StreamCallback {

        override fun onStream(inputStream: InputStream?) {
            if (inputStream == null) {
                //回调加载失败
                callback?.onLoaded(null)
                return
            }
            val bufferedStream = BufferedInputStream(inputStream)
            // Marking with the largest limit keeps every byte read by the first decode buffered,
            // so the fallback below can rewind to the start.
            bufferedStream.mark(Int.MAX_VALUE)
            var result: Bitmap? = null
            try {
                result = BitmapFactory.decodeStream(bufferedStream)

                //判断数据流是否可以直接解码，如果不可以，则进行再次处理，后续代码为防止部分图片解码出来是null
                if (result == null) {
                    // Collects the stream's data from the start into memory and decodes that buffer
                    // instead.
                    val os = ByteArrayOutputStream()
                    val b = ByteArray(2048)
                    try {
                        // Rewinds to the mark set above; if reading fails, the catch only logs it
                        // and the finally block still decodes whatever bytes were collected,
                        // possibly none.
                        bufferedStream.reset()
                        var length: Int = bufferedStream.read(b, 0, b.size)
                        while (length != -1) {
                            os.write(b, 0, length)
                            length = bufferedStream.read(b, 0, b.size)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        val s = os.toByteArray()
                        result = BitmapFactory.decodeByteArray(s, 0, s.size)
                        os.close()
                        if (result == null) {
                            result = BitmapFactory.decodeStream(bufferedStream)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The original stream is closed on every path, including decode failures and
                // exceptions.
                inputStream.close()
            }

            // Delivery is always posted to the main thread, even when result is null.
            Handler(Looper.getMainLooper()).post {
                callback?.onLoaded(result)
            }
        }

        override fun onEmpty() {
            //回调加载失败
            callback?.onLoaded(null)
        }

    }

    fun loadBitmap(imageUrl: String, callback: BitmapCallback?) {
        // An invalid URL ends here silently, so the callback is never invoked in this case.
        if (TextUtils.isEmpty(imageUrl) || HttpUrl.parse(imageUrl) == null) {
            return
        }
        ResponseReporter.requestStream(imageUrl, BitmapStreamListener(callback), true)
    }

}
