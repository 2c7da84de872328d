/*
 * Gathers unrelated helpers: a Compose coin popup, a cached milliseconds-per-clock-tick value,
 * encrypted string storage in preferences, gzip and hex byte conversions, a manifest meta-data
 * lookup, segment marker checks and decoder factories. Apart from the tick cache, no state is
 * held, and preference access is serialised on the AppUtils class lock. writeEncryptedPref hands
 * AES output to d_2.e under the vkeyid_settings name. readEncryptedPref reads that name from
 * SharedPreferences, decrypts the value, and returns null on any failure.
 */
package app.utils

import android.content.Context
import android.content.pm.PackageManager
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.concurrent.Segment
import app.concurrent.SegmentMarkers
import app.decoder.DecoderResult
import app.decoding.DecoderFactory
import app.decoding.RoundedConfig
import app.decoding.SampledConfig
import app.decoding.SoftwareConfig
import app.decoding.StandardConfig
import app.display.ScreenMetrics
import app.identity.IdSupportChecker
import app.imagedecoder.ImageDecoderResult
import app.resources.SharedResources
import app.source.SampledSource
import app.source.SourceResult
import app.text.MyTextUtils
import app.ui.components.CoinPopupContent
import app.ui.components.PopupWindowForMask
import app.util.ErrorLogger
import app.util3.CommonUtils
import com.bumptech.glide.d_2
import com.mivorio.lwatch.viewmodel.MainViewModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object AppUtils {
    /**
     * Shows CoinPopupContent inside a masked popup; visibility follows show, and confirm and
     * dismiss are passed through to the caller's lambdas.
     */
    @Composable
    fun ShowGetCoinPopup(
        show: Boolean,
        title: String,
        coins: Int,
        btnText: String,
        mainViewModel: MainViewModel,
        onConfirm: () -> Unit,
        onDismissClick: () -> Unit
    ) {
        // 定义弹窗对话框
        val onDismiss = remember(onDismissClick) { { onDismissClick() } }
        // remember keyed on onDismissClick keeps the same dismiss lambda across recompositions
        // until the caller supplies a new one, so the popup is not handed a fresh callback each
        // time.
        PopupWindowForMask(
            showPopup = show,
            viewModel = mainViewModel,
            showMask = true,
            onDismiss = onDismiss,
            content = {
                CoinPopupContent(title, btnText, coins, onConfirm)
            }
        )
    }

    // 缓存用于时间换算的 ticks，避免重复调用 sysconf
    @JvmField
    var clockTicks: Long = -1L

    @JvmField
    val idSupportChecker = IdSupportChecker(0)

    // 获取每个 tick 的毫秒数（结果缓存）
    fun getMsPerTick(): Long {
        // ClockInfo.msPerTick holds -1 until it is first computed; after that every call returns
        // the stored value without calling sysconf.
        if (ClockInfo.msPerTick == -1L) {
            var ticks = clockTicks
            if (ticks <= 0L) {
                // A non-positive clockTicks means the value is unread, so the OS is asked; if the
                // OS also reports a non-positive value, 100 ticks per second is assumed.
                ticks = Os.sysconf(OsConstants._SC_CLK_TCK)
                if (ticks <= 0L) {
                    ticks = 100L
                }
                clockTicks = ticks
            }
            // Integer division: 100 ticks gives 10 ms per tick, while 300 would give 3, dropping
            // the remainder.
            ClockInfo.msPerTick = 1000L / ticks
        }
        return ClockInfo.msPerTick
    }

    fun writeEncryptedPref(context: Context?, key: String?, value: String?) {
        // This lock on the AppUtils class is shared with readEncryptedPref, so within this process
        // a read and a write never interleave.
        synchronized(AppUtils::class.java) {
            val prefsName = "vkeyid_settings"
            if (MyTextUtils.isEmpty(prefsName)) return
            // A null or empty key, or a null context, skips the write entirely.
            if (MyTextUtils.isEmpty(key)) return
            if (context == null) return
            try {
                // Any exception from encryption or storing is discarded, so the caller cannot tell
                // whether the value was saved.
                val encrypted = CommonUtils.encryptAes(CommonUtils.buildKeyString(), value)
                val map = HashMap<String?, Any?>()
                map[key] = encrypted
                d_2.e(context, prefsName, map)
            } catch (e: Throwable) {
            }
        }
    }

    fun readEncryptedPref(context: Context?, key: String?): String? {
        synchronized(AppUtils::class.java) {
            val prefsName = "vkeyid_settings"
            if (context == null) return null
            if (MyTextUtils.isEmpty(prefsName)) return null
            if (MyTextUtils.isEmpty(key)) return null
            try {
                val encrypted = context
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .getString(key, "")
                // A missing key yields the empty default, which becomes null here; any decryption
                // exception also returns null.
                if (MyTextUtils.isEmpty(encrypted)) return null
                return CommonUtils.decryptAes(CommonUtils.buildKeyString(), encrypted)
            } catch (e: Throwable) {
                return null
            }
        }
    }

    @Throws(IOException::class)
    fun gzipCompress(raw: ByteArray): ByteArray {
        val input = ByteArrayInputStream(raw)
        val output = ByteArrayOutputStream()
        val gzip = GZIPOutputStream(output)
        val buffer = ByteArray(4096)
        var len: Int
        try {
            while ((input.read(buffer).also { len = it }) != -1) {
                gzip.write(buffer, 0, len)
            }
            gzip.flush()
            // finish writes the gzip trailer into output, and reading output before finish would
            // give an incomplete stream.
            gzip.finish()
            return output.toByteArray()
        } finally {
            // Each close is wrapped separately so that one failure does not stop the others; for a
            // successful call, the bytes were already captured by the return.
            try {
                input.close()
            } catch (e: Exception) {
            }
            try {
                output.close()
            } catch (e: Exception) {
            }
            try {
                gzip.close()
            } catch (e: Exception) {
            }
        }
    }

    @Throws(IOException::class)
    fun gzipDecompress(compressed: ByteArray): ByteArray {
        val inputStream = ByteArrayInputStream(compressed)
        // Input without a valid gzip header makes this constructor throw IOException before the
        // try block is entered.
        val gzipInputStream = GZIPInputStream(inputStream)
        val buffer = ByteArray(4096)

        val outputStream = ByteArrayOutputStream()
        try {
            var len: Int
            // Reads until the end of the stream; truncated or corrupt data surfaces as an
            // IOException from read.
            while ((gzipInputStream.read(buffer, 0, buffer.size).also { len = it }) != -1) {
                outputStream.write(buffer, 0, len)
            }
            outputStream.flush()
            return outputStream.toByteArray()
        } finally {
            try {
                outputStream.close()
            } catch (e: Exception) {
            }
            try {
                gzipInputStream.close()
            } catch (e: Exception) {
            }
            try {
                inputStream.close()
            } catch (e: Exception) {
            }
        }
    }

    fun bytesToHex(bytes: ByteArray?): String {
        // Null and empty input both give an empty string.
        if (bytes == null || bytes.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (i in bytes.indices) {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes ff. A single-digit
            // result gets a leading zero, so 10 becomes 0a, which keeps two lowercase characters
            // per byte.
            val hex = Integer.toHexString(bytes[i].toInt() and 0xFF)
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    fun hexToBytes(hexStr: String?): ByteArray {
        // Null or empty input returns an empty array. Lowercase input works because it is
        // uppercased first.
        if (TextUtils.isEmpty(hexStr)) {
            return ByteArray(0)
        }
        val hex = try {
            hexStr!!.uppercase(Locale.ENGLISH)
        } catch (e: Throwable) {
            ErrorLogger.v("HexUtil", "hex string toUpperCase exception : " + e.message)
            return ByteArray(0)
        }
        // An odd-length string ignores its last character: "0AF" gives one byte, 0x0A.
        val length = hex.length / 2
        val bytes = ByteArray(length)
        return try {
            val hexChars = hex.toByteArray(Charsets.UTF_8)
            for (i in 0..<length) {
                val pos = i * 2
                // The first character of each pair becomes the high nibble. For "7F", 7 shl 4 is
                // 112, and xor with F (15) fills the zero low bits to give 127. For a high F, 240
                // is stored as -16 before the xor.
                val high = (java.lang.Byte.decode(
                    "0x" + String(byteArrayOf(hexChars[pos]), Charsets.UTF_8)
                ).toInt() shl 4).toByte()
                bytes[i] = (high.toInt() xor java.lang.Byte.decode(
                    "0x" + String(byteArrayOf(hexChars[pos + 1]), Charsets.UTF_8)
                ).toInt()).toByte()
            }
            bytes
        } catch (e: UnsupportedEncodingException) {
            ErrorLogger.v(
                "HexUtil",
                "hex string 2 byte array exception : " + e.message
            )
            ByteArray(0)
        } catch (e2: NumberFormatException) {
            ErrorLogger.v(
                "HexUtil",
                "hex string 2 byte array exception : " + e2.message
            )
            ByteArray(0)
        }
    }

    // 读取指定包的 AndroidManifest meta-data 中配置 key 的 int 值
    fun getMetaDataInt(defaultValue: Int, context: Context?, packageName: String?): Int {
        // A null context or package name throws at !! and is caught, returning defaultValue; an
        // unknown package or absent meta-data also returns defaultValue. When meta-data exists but
        // lacks the key, Bundle.getInt returns 0 rather than defaultValue.
        try {
            context!!.packageManager.getApplicationInfo(
                packageName!!,
                PackageManager.GET_META_DATA
            ).metaData?.let { bundle ->
                return bundle.getInt("android.intent.ding.SHARE_SDK_KEY")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e2: NullPointerException) {
            e2.printStackTrace()
        }
        return defaultValue
    }

    // 从 SegmentOrClosed 值中取出段，已关闭时抛出异常
    fun segmentOf(value: Any?): Segment {
        // The CLOSED marker is compared by identity. Any other value is cast unchecked, so a value
        // that is not a Segment throws ClassCastException.
        if (value === SegmentMarkers.CLOSED) {
            throw IllegalStateException("Does not contain segment")
        }
        return value as Segment
    }

    // --- 哨兵值处理 ---
    // 检查哨兵值的函数
    fun isClosed(value: Any?): Boolean = value === SegmentMarkers.CLOSED

    // 创建标准解码器
    @Throws(IOException::class)
    fun createStandardDecoder(source: SourceResult, sharedResources: SharedResources): DecoderResult {
        // The trailing int differs per factory: 0 here and in the sampled decoder, 2 for rounded
        // and 3 for software.
        return DecoderResult(DecoderFactory.create(source, sharedResources, 1.0f, StandardConfig.DEFAULT, false), 0)
    }

    // 创建带配置的解码器
    @Throws(IOException::class)
    fun createSampledDecoder(
        source: SampledSource,
        sharedResources: SharedResources,
        requireArgb: Boolean
    ): ImageDecoderResult {
        // Screen density is passed only when requireArgb is true; otherwise 1.0f is used, as in
        // the standard decoder.
        return ImageDecoderResult(
            DecoderFactory.create(
                source,
                sharedResources,
                if (requireArgb) ScreenMetrics.density() else 1.0f,
                SampledConfig.DEFAULT,
                false
            ), 0
        )
    }

    @Throws(IOException::class)
    fun createRoundedDecoder(source: SourceResult, sharedResources: SharedResources): DecoderResult {
        return DecoderResult(DecoderFactory.create(source, sharedResources, 1.0f, RoundedConfig.DEFAULT, false), 2)
    }

    @Throws(IOException::class)
    fun createSoftwareDecoder(source: SourceResult, sharedResources: SharedResources): DecoderResult {
        // Unlike the other factories, this one passes both the screen density and true as the last
        // factory argument.
        return DecoderResult(DecoderFactory.create(source, sharedResources, ScreenMetrics.density(), SoftwareConfig.DEFAULT, true), 3)
    }

    // 辅助函数：将参数转换为 Set
    fun setOf(vararg elements: Any?): Set<Any?> = elements.toSet()

}
