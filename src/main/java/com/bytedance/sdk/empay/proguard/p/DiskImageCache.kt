/*
 * Keeps bitmaps as PNG files in a subfolder of the app cache directory, each named by the
 * 32-character MD5 hex of its key. put writes a file and get reads one back. get first calls
 * trimToMaxCount, so the file count is bounded on every read. trimAll deletes files older than
 * maxAgeMillis and then trims by count. Both trims judge files by lastModified and remove the
 * oldest first. Every file operation catches and logs its own exceptions instead of throwing.
 */
package com.bytedance.sdk.empay.proguard.p

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.tracking.SdkConfig2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Comparator

class DiskImageCache() {
    private var cacheDir: String? = null
    /**
     * Only trimToMaxCount enforces this cap; put writes without checking the count.
     */
    private val maxFileCount = 20 // 最多缓存20张组件的图片

    //  1000（毫秒） × 60（秒） × 60（分钟） × 24（小时）  = 24小时
    private val maxAgeMillis = 1000 * 60 * 60 * 24 // 图片的最长缓存时间为24小时

    init {
        var result: String?
        try {
            val context: Context? = SdkConfig2.appContext
            val cacheDirectory: File? = context?.cacheDir
            result = if (context != null && cacheDirectory != null) {
                cacheDirectory.absolutePath
            } else {
                null
            }
            // If an exception is thrown here it is swallowed and cacheDir stays null.
            cacheDir = "$result/GaltaNorImageLoader"
        } catch (e: Exception) {
        }
    }

    private fun deleteFile(absolutePath: String): Boolean {
        val f = File(absolutePath)
        // Returns false for a missing path or a directory; only an existing regular file is
        // deleted.
        return if (!(f.isFile && f.exists())) {
            false
        } else f.delete()
    }

    private fun md5(src: String?): String {
        return if (TextUtils.isEmpty(src)) {
            ""
        } else try {
            // Each digest byte is masked to 0..255 and padded to two hex digits, e.g. 0x0A becomes
            // "0a", so 16 bytes always give 32 characters.
            val bytes = MessageDigest.getInstance("MD5").digest(src!!.toByteArray())
            val stringBuilder = StringBuilder()
            for (b in bytes) {
                var shaStr = Integer.toHexString(b.toInt() and 0xFF)
                if (shaStr.length == 1) {
                    shaStr = "0$shaStr"
                }
                stringBuilder.append(shaStr)
            }
            stringBuilder.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }

    }

    fun put(imageId: String, bitmap: Bitmap?) {

        // Recycled bitmaps are skipped; a null bitmap still creates the directory but writes no
        // file.
        if (bitmap?.isRecycled == true) {
            return
        }
        val md5Key: String
        try {
            md5Key = md5(imageId)
            val file = File(cacheDir, md5Key)
            val parentDirectory = file.parentFile
            if (!parentDirectory.exists()) {
                parentDirectory.mkdirs()
            }
            // use closes the file stream even if compress throws; PNG is lossless, so the quality
            // value does not change the output.
            bitmap?.let { b -> FileOutputStream(file).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun removeExpiredFiles() {
        try {
            val cacheDirFile = File(cacheDir)
            if (!cacheDirFile.isDirectory || !cacheDirFile.exists()) {
                return
            }
            for (cacheFile in cacheDirFile.listFiles()) {
                // Example: a file written 25 hours ago has an age of 90,000,000 ms, which exceeds
                // 86,400,000, so it is deleted.
                if (System.currentTimeMillis() - cacheFile.lastModified() > maxAgeMillis) {
                    //删除过期图片
                    cacheFile.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun get(key: String): Bitmap? {
        // Trimming runs before the lookup, so the requested file can itself be removed if it is
        // among the oldest.
        trimToMaxCount()
        var md5Key: String? = null
        var bitmap: Bitmap?
        try {
            md5Key = md5(key)
            val file = File(cacheDir, md5Key)
            if (!file.exists()) {
                return null
            }
            val inputStream = FileInputStream(file)
            // If decoding returns null, that null is returned and the file is kept; only an
            // exception deletes it.
            bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            if (bitmap?.isRecycled == true) {
                return null
            }
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
            if (md5Key != null) {
                // Deleting the entry after an exception stops later calls from failing on the same
                // file.
                deleteFile("$cacheDir/$md5Key")
            }
        }

        return bitmap
    }


    private fun trimToMaxCount() {
        try {
            val cacheDirFile = File(cacheDir)
            if (!cacheDirFile.isDirectory || !cacheDirFile.exists()) {
                return
            }
            // After sorting, index 0 holds the oldest file.
            val cacheFiles = sortByLastModified(ArrayList(cacheDirFile.listFiles().toList()))
            if (cacheFiles?.isNotEmpty() == true) {
                if (cacheFiles.size > maxFileCount) {
                    //数量超出最大值，删除旧的
                    val diff = cacheFiles.size - maxFileCount
                    for (i in 0 until diff) {
                        cacheFiles[i].delete()
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun trimAll() {
        // Expired files go first, so the count trim only counts files that survived the age check.
        removeExpiredFiles()
        trimToMaxCount()
    }

    /**
     * Sorts the given list in place and returns it; a null or empty list is returned unchanged.
     */
    private fun sortByLastModified(cacheFiles: ArrayList<File>?): ArrayList<File>? {
        if (cacheFiles != null && cacheFiles.size > 0) {
            Collections.sort(cacheFiles, LastModifiedComparator.instance)
        }
        return cacheFiles
    }

    internal class LastModifiedComparator : Comparator<File> {
        override fun compare(lhs: File, rhs: File): Int {
            return compareModified(lhs, rhs)
        }

        private fun compareModified(lhs: File, rhs: File): Int {
            // Explicit comparison avoids turning the Long difference of timestamps into an Int,
            // which could overflow.
            return when {
                lhs.lastModified() < rhs.lastModified() -> -1
                lhs.lastModified() == rhs.lastModified() -> 0
                else -> 1
            }
        }

        companion object {
            /**
             * The comparator has no state, so one shared instance serves every sort.
             */
            val instance = LastModifiedComparator()
        }
    }
}
