package com.bytedance.sdk.empay.proguard.p

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.push3.ResponseReporter
import app.push3.StreamCallback
import java.io.ByteArrayOutputStream
import java.io.InputStream
import okhttp3.HttpUrl

class BitmapDownloader {

    interface BitmapCallback {
        fun onLoaded(bitmap: Bitmap?)
    }

    /**
     * The callback may be null. Every path then simply skips the notification.
     */
    class BitmapStreamListener(val callback: BitmapCallback?) : StreamCallback {

        override fun onStream(inputStream: InputStream?) {
            if (inputStream == null) {
                //回调加载失败
                callback?.onLoaded(null)
                return
            }
            var result: Bitmap? = BitmapFactory.decodeStream(inputStream)

            //判断数据流是否可以直接解码，如果不可以，则进行再次处理，后续代码为防止部分图片解码出来是null
            if (result == null) {
                // Collects whatever the stream still yields into memory and decodes that buffer
                // instead.
                val os = ByteArrayOutputStream()
                val b = ByteArray(2048)
                var length: Int = inputStream.read(b, 0, b.size)
                try {
                    while (length != -1) {
                        os.write(b, 0, length)
                        length = inputStream.read(b, 0, b.size)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    val s = os.toByteArray()
                    result = BitmapFactory.decodeByteArray(s, 0, s.size)
                    os.close()
                    if (result == null) {
                        // Last attempt, decoding straight from the stream again. The result may
                        // still be null.
                        result = BitmapFactory.decodeStream(inputStream)
                    }
                }
            }

            // Decoded results are delivered on the main thread. The null-stream and onEmpty paths
            // call back on the calling thread instead.
            Handler(Looper.getMainLooper()).post {
                callback?.onLoaded(result)
            }

            inputStream.close()
        }

        override fun onEmpty() {
            //回调加载失败
            callback?.onLoaded(null)
        }

    }

    fun loadBitmap(imageUrl: String, callback: BitmapCallback?) {
        // Empty or unparseable URLs return without ever invoking the callback.
        if (TextUtils.isEmpty(imageUrl) || HttpUrl.parse(imageUrl) == null) {
            return
        }
        ResponseReporter.requestStream(imageUrl, BitmapStreamListener(callback), true)
    }

}
