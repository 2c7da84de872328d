package com.mivorio.lwatch.common

import com.tencent.upgrade.download.IDownloader
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Fetches a new version for the upgrade SDK on a background thread, reporting to listener. */
class AppUpgradeDownloader(private val listener: DownloadProgressListener) : IDownloader {
    private val client = OkHttpClient()

    override fun download(url: String, target: File) {
        Thread {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body!!
                    val total = body.contentLength()
                    var read = 0L
                    target.outputStream().use { out ->
                        body.byteStream().use { input ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                read += n
                                if (total > 0) listener.onProgressUpdate(read.toFloat() / total)
                            }
                        }
                    }
                }
                listener.onDownloadFinish(target.absolutePath)
            } catch (e: IOException) {
                target.delete()
                listener.onFail(e)
            }
        }.start()
    }
}
