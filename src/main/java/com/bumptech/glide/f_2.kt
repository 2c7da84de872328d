/*
 * Gathers static helpers in the companion of an abstract class. They detect the device brand and
 * platform from Build fields and from system properties, which are read by reflection or a shell
 * command. They also map the active connection to an int code, decode images into scaled
 * drawables, format and compare process error states, and score runs of equal cells in a module
 * matrix. They decrypt SDK data with DES or AES, falling back to the other algorithm, feed channel
 * elements to a collector, and sniff an okio Buffer for UTF-8 text. The mutable companion fields
 * decryptAlgorithm and rawDesKey are filled lazily on first use and reused after that.
 * getPushRomAdapter relies on getSystemProperty, and decryptSdkData relies on getDesKey.
 */
package com.bumptech.glide

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.a_2
import channels.ElementChannel
import codec.ImageDataDecoder
import com.apm.insight.g_2
import com.heytap.msp.push.encrypt.AESEncrypt
import common.IoUtils
import common.PropertyReader
import common.SharedPool
import crypto.DesUtil
import flows.FailingCollector
import flows.ValueCollector
import hwpush.HuaweiPushAdapter
import keycodec.KeyDecoder
import logging.Logger
import okio.Buffer
import push.RomPushAdapter
import qrcode.ModuleMatrix
import rompush.BrandPushAdapter
import rompush.LenovoPushAdapter
import rompush.OppoPushAdapter
import storage.PreferenceHolder
import support.ChannelHelper
import support.SdkLog
import textutil.Texts
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Locale

abstract class f_2 : j_2 {
    companion object {
        /**
         * Preferred decryption algorithm, "DES" or "AES". Null or empty means decryptSdkData has
         * not yet loaded it from preferences. It is overwritten whenever the fallback algorithm
         * succeeds.
         */
        @JvmField
        var decryptAlgorithm: String? = null

        /**
         * Cached key source for getDesKey. It starts empty, so the first call fills it from
         * KeyDecoder and later calls reuse the cached value.
         */
        @JvmField
        var rawDesKey: String? = ""

        @JvmField
        val threadPool: SharedPool = SharedPool(2)

        /**
         * Maps the active connection to an int code. No active network, or one that is not
         * available, gives 2. Connectivity type 1 gives 6, and type 0 consults the telephony
         * network type. Any other type gives 3.
         */
        @JvmStatic
        fun getNetworkType2(context: Context): Int {
            try {
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                var network2GType: Int
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable) {
                    return 2
                }
                val networkType = activeNetworkInfo.type
                if (1 == networkType) {
                    network2GType = 6
                } else if (networkType == 0) {
                    val networkType2 = (context.getSystemService("phone") as TelephonyManager).networkType
                    network2GType = when (networkType2) {
                        // The listed telephony network types yield 5, type 13 yields 7, and every
                        // other mobile type falls to 3; for example, type 1 gives 3.
                        3, 5, 6, 8, 9, 10, 12, 14, 15 -> 5
                        13 -> 7
                        else -> 3
                    }
                } else {
                    network2GType = 3
                }
                return network2GType
            } catch (th: Throwable) {
                return 3
            }
        }

        /**
         * Decodes the string through ImageDataDecoder into a bitmap scaled from 480 dpi to the
         * screen density. Returns null when decoding throws.
         */
        @JvmStatic
        fun loadBitmapDrawable(str: String?, activity: Activity): BitmapDrawable? {
            var bitmapDrawable: BitmapDrawable? = null
            var inputStream: ByteArrayInputStream? = null
            try {
                inputStream = ByteArrayInputStream(ImageDataDecoder.decode(str))
                val options = BitmapFactory.Options()
                // With inDensity 480 and inTargetDensity 320, BitmapFactory scales each side by
                // 320/480, so a 480-pixel-wide image comes out 320 pixels wide.
                options.inDensity = 480
                options.inTargetDensity = activity.resources.displayMetrics.densityDpi
                bitmapDrawable = BitmapDrawable(activity.resources, BitmapFactory.decodeStream(inputStream, null, options))
            } catch (th: Throwable) {
            }
            // Closing sits outside the decoding try, so the stream is closed even when decoding
            // failed. The stream is null here only if ImageDataDecoder.decode threw.
            try {
                inputStream?.close()
            } catch (th2: Throwable) {
            }
            return bitmapDrawable
        }

        /**
         * Returns the cached key string with every adjacent byte pair swapped. The cached value
         * itself stays unswapped, so each call swaps afresh and returns the same result.
         */
        @JvmStatic
        fun getDesKey(): String {
            if (TextUtils.isEmpty(rawDesKey)) {
                rawDesKey = String(KeyDecoder.decode("Y29tLm5lYXJtZS5tY3M="))
            }
            val str = rawDesKey
            try {
                val bytes = str?.toByteArray(charset("UTF-8")) ?: ByteArray(0)
                // swap each pair of adjacent bytes
                val iMin = if (bytes.size % 2 == 0) bytes.size else bytes.size - 1
                var i = 0
                while (i < iMin) {
                    val b = bytes[i]
                    bytes[i] = bytes[i + 1]
                    bytes[i + 1] = b
                    i += 2
                }
                return String(bytes, Charset.forName("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                return String(ByteArray(0), Charset.forName("UTF-8"))
            }
        }

        /**
         * Formats the fields of an error state between fixed header and footer lines. When g_2.r
         * is false, only a placeholder body is returned and the info's fields are never read.
         */
        @JvmStatic
        fun describeProcessErrorState(processErrorStateInfo: ActivityManager.ProcessErrorStateInfo): String {
            if (!g_2.r) {
                return "|------------- processErrorStateInfo--------------|\n" +
                    "disable anr info\n" +
                    "\"-----------------------end----------------------------\""
            }
            var str = "condition: ${processErrorStateInfo.condition}\n"
            str += "processName: ${processErrorStateInfo.processName}\n"
            str += "pid: ${processErrorStateInfo.pid}\n"
            str += "uid: ${processErrorStateInfo.uid}\n"
            str += "tag: ${processErrorStateInfo.tag}\n"
            str += "shortMsg : ${processErrorStateInfo.shortMsg}\n"
            str += "longMsg : ${processErrorStateInfo.longMsg}\n"
            return "|------------- processErrorStateInfo--------------|\n" + str + "-----------------------end----------------------------"
        }

        /**
         * Reads a system property through reflection on the hidden SystemProperties.get(String).
         * Any reflection or invocation failure yields an empty string, while the call's own result
         * may still be null.
         */
        @JvmStatic
        fun getSystemProperty(str: String?): String? {
            return try {
                val cls = Class.forName("android.os.SystemProperties")
                val declaredMethod = cls.getDeclaredMethod("get", String::class.java)
                declaredMethod.invoke(null, str) as String?
            } catch (th: Throwable) {
                ""
            }
        }

        /**
         * Picks a push adapter from Build.BRAND. The when checks the brand strings
         * case-insensitively from top to bottom and the first match wins. An empty brand gives
         * null.
         */
        @JvmStatic
        fun getPushRomAdapter(): RomPushAdapter? {
            val str = Build.BRAND

            if (TextUtils.isEmpty(str)) {
                return null
            }

            return when {
                str.equals("huawei", ignoreCase = true) -> HuaweiPushAdapter(29)
                str.equals("honor", ignoreCase = true) -> HuaweiPushAdapter(29)
                str.equals("华为", ignoreCase = true) -> HuaweiPushAdapter(29)
                str.equals("xiaomi", ignoreCase = true) -> BrandPushAdapter(4)
                str.equals("redmi", ignoreCase = true) -> BrandPushAdapter(4)
                str.equals("meitu", ignoreCase = true) -> BrandPushAdapter(4)
                str.equals("小米", ignoreCase = true) -> BrandPushAdapter(4)
                str.equals("blackshark", ignoreCase = true) -> BrandPushAdapter(4)
                str.equals("vivo", ignoreCase = true) -> BrandPushAdapter(3)
                str.equals("oppo", ignoreCase = true) ||
                    str.equals("oneplus", ignoreCase = true) ||
                    str.equals("realme", ignoreCase = true) -> {
                    // This adapter is returned with enabled set to false, unlike the others, which
                    // are returned as constructed.
                    val e = OppoPushAdapter()
                    e.enabled = false
                    e
                }
                str.equals("lenovo", ignoreCase = true) -> LenovoPushAdapter(0)
                str.equals("zuk", ignoreCase = true) -> LenovoPushAdapter(0)
                str.equals("nubia", ignoreCase = true) -> BrandPushAdapter(1)
                str.equals("samsung", ignoreCase = true) -> BrandPushAdapter(2)
                else -> {
                    // For brands not listed above, a non-empty value in either system property
                    // still selects HuaweiPushAdapter(29). Only when both are empty does the
                    // remaining two-brand check run, and any other brand gives null.
                    val prop1 = getSystemProperty("ro.build.version.emui")
                    val prop2 = getSystemProperty("hw_sc.build.platform.version")
                    if (TextUtils.isEmpty(prop1) && TextUtils.isEmpty(prop2)) {
                        if (str.equals("meizu", ignoreCase = true) || str.equals("mblu", ignoreCase = true)) {
                            BrandPushAdapter(0)
                        } else {
                            null
                        }
                    } else {
                        HuaweiPushAdapter(29)
                    }
                }
            }
        }

        /**
         * Returns true when the property read through reflection is non-empty. The class object is
         * passed as receiver, which is ignored because get is static. Exceptions are logged and
         * give false.
         */
        @JvmStatic
        fun isOldHonorDevice(): Boolean {
            return try {
                val cls = Class.forName("android.os.SystemProperties")
                val declaredMethod = cls.getDeclaredMethod("get", String::class.java)
                val invoke = declaredMethod.invoke(cls, "ro.build.version.emui") as String?
                if (!TextUtils.isEmpty(invoke)) {
                    (Logger.instance() as Logger).debug("Honor# oldHonor device, version is$invoke")
                    true
                } else {
                    false
                }
            } catch (exception: Exception) {
                (Logger.instance() as Logger).error(null, a_2.j(exception, Texts.builder("Honor# ")), exception)
                false
            }
        }

        /**
         * Compares two error states field by field. Converting each field with toString first
         * makes two null fields compare equal as "null" instead of failing, and pid and uid are
         * compared by their decimal text.
         */
        @JvmStatic
        fun isSameProcessErrorState(processErrorStateInfo: ActivityManager.ProcessErrorStateInfo, processErrorStateInfo2: ActivityManager.ProcessErrorStateInfo): Boolean {
            return processErrorStateInfo.condition.toString() == processErrorStateInfo2.condition.toString() &&
                processErrorStateInfo.processName.toString() == processErrorStateInfo2.processName.toString() &&
                processErrorStateInfo.pid.toString() == processErrorStateInfo2.pid.toString() &&
                processErrorStateInfo.uid.toString() == processErrorStateInfo2.uid.toString() &&
                processErrorStateInfo.tag.toString() == processErrorStateInfo2.tag.toString() &&
                processErrorStateInfo.shortMsg.toString() == processErrorStateInfo2.shortMsg.toString() &&
                processErrorStateInfo.longMsg.toString() == processErrorStateInfo2.longMsg.toString()
        }

        /**
         * A non-empty PropertyReader result wins. Otherwise the method runs a getprop shell
         * command and returns only the first line of its output.
         */
        @JvmStatic
        fun getPropByExec(str: String?): String? {
            val str2 = PropertyReader.read(str)
            if (!TextUtils.isEmpty(str2)) {
                return str2
            }
            var result: String? = ""
            // An empty name skips the shell and returns an empty string. A failed exec is logged
            // and also returns an empty string, while a command with no output gives null from
            // readLine.
            if (!TextUtils.isEmpty(str)) {
                var bufferedReader: BufferedReader? = null
                try {
                    val exec = Runtime.getRuntime().exec("getprop $str")
                    bufferedReader = BufferedReader(InputStreamReader(exec.inputStream), 1024)
                    result = bufferedReader.readLine()
                    exec.destroy()
                } catch (th: Throwable) {
                    (Logger.instance() as Logger).error(null, "getSysPropByExec error", th)
                } finally {
                    // closeQuietly runs in finally, so the reader is released on both paths. The
                    // process itself is destroyed only after a successful read.
                    IoUtils.closeQuietly(bufferedReader)
                }
            }

            return result
        }

        // sums, over every row or column, the length minus 2 of each run of five or more equal cells
        @JvmStatic
        fun calcPenaltyRuns(matrix: ModuleMatrix, isHorizontal: Boolean): Int {
            // The outer loop walks lines and the inner loop walks cells along them. Data is
            // indexed [row][column], so horizontal mode reads arr[line][cell] and vertical mode
            // reads arr[cell][line].
            val x = if (isHorizontal) matrix.height else matrix.width
            val y = if (isHorizontal) matrix.width else matrix.height
            val arr = matrix.data as Array<ByteArray>
            var penalty = 0

            for (i3 in 0 until x) {
                // The sentinel -1 starts every line with no run. A first cell of -1 just
                // increments the count from 0 to 1, so counting comes out the same either way.
                var b: Byte = -1
                var runMembers = 0

                for (i5 in 0 until y) {
                    val d = if (isHorizontal) arr[i3][i5] else arr[i5][i3]
                    if (d == b) {
                        runMembers++
                    } else {
                        if (runMembers >= 5) {
                            penalty += runMembers - 2
                        }
                        runMembers = 1
                        b = d
                    }
                }
                // Runs that reach the end of a line never meet a differing cell, so this check
                // scores them. Without it, a line of eight equal cells would add 0 instead of 6.
                if (runMembers >= 5) {
                    penalty += runMembers - 2
                }
            }
            return penalty
        }

        /**
         * Matches when the manufacturer, lowercased with the default locale, contains either
         * listed substring, so longer names containing them match too.
         */
        @JvmStatic
        fun isOppoDevice(): Boolean {
            val str = Build.MANUFACTURER
            return !TextUtils.isEmpty(str) && (str.lowercase(Locale.getDefault()).contains("oppo") || str.lowercase(Locale.getDefault()).contains("realme"))
        }

        /**
         * Returns true when Build.DISPLAY contains the marker with that exact capitalization.
         * Otherwise it returns true only when Build.USER equals the lowercase marker exactly.
         */
        @JvmStatic
        fun isFlymeDevice(): Boolean {
            val str = Build.DISPLAY
            val compareDisplay = !TextUtils.isEmpty(str) && str.contains("Flyme")
            return if (!compareDisplay) "flyme" == Build.USER else true
        }

        /**
         * Decrypts with the remembered algorithm first. If that throws or yields an empty string,
         * it tries the other algorithm. Empty input returns an empty string without trying either.
         */
        @JvmStatic
        fun decryptSdkData(orcData: String?): String? {
            SdkLog.log("sdkDecrypt start data $orcData")
            // The algorithm is loaded once per process from the "decryptTag" preference,
            // defaulting to DES when there is no preference store or value, and is then kept in
            // the companion field.
            if (TextUtils.isEmpty(decryptAlgorithm)) {
                val sharePreference = PreferenceHolder.store.getSharePreference()
                decryptAlgorithm = if (sharePreference != null) {
                    sharePreference.getString("decryptTag", "DES")
                } else {
                    "DES"
                }
            }
            var decryptSuc = false
            var decryptData: String? = ""
            if ("DES" == decryptAlgorithm) {
                SdkLog.log("sdkDecrypt start DES")
                if (!TextUtils.isEmpty(orcData)) {
                    try {
                        decryptData = DesUtil.decrypt(orcData, getDesKey())
                        SdkLog.log("sdkDecrypt desDecrypt des data $decryptData")
                        decryptSuc = true
                    } catch (e: Exception) {
                        SdkLog.log("sdkDecrypt DES excepiton " + e.toString())
                    }
                    // fall back to AES for data encrypted the other way
                    if (TextUtils.isEmpty(decryptData) || !decryptSuc) {
                        try {
                            decryptData = AESEncrypt.decrypt("isvrbeT7qUywVEZ1Ia0/aUVA/TcFaeV0wC8qFLc8rg4=", orcData)
                            // Only a fallback that returns without throwing switches the cached
                            // algorithm and commits it, so later calls try that algorithm first.
                            // If the fallback throws, the result stays whatever the first attempt
                            // left, which is an empty string after a throw.
                            decryptAlgorithm = "AES"
                            val aVar2 = PreferenceHolder.store
                            val decryptAlgorithm2 = decryptAlgorithm
                            val sharePreference2 = aVar2.getSharePreference()
                            sharePreference2?.edit()?.putString("decryptTag", decryptAlgorithm2)?.commit()
                            SdkLog.log("sdkDecrypt desDecrypt aes data $decryptData")
                        } catch (e2: Exception) {
                            SdkLog.log("sdkDecrypt AES excepiton " + e2.toString())
                        }
                    }
                }
            } else {
                SdkLog.log("sdkDecrypt start AES")
                if (!TextUtils.isEmpty(orcData)) {
                    try {
                        decryptData = AESEncrypt.decrypt("isvrbeT7qUywVEZ1Ia0/aUVA/TcFaeV0wC8qFLc8rg4=", orcData)
                        SdkLog.log("sdkDecrypt aesDecrypt aes data $decryptData")
                        decryptSuc = true
                    } catch (e3: Exception) {
                        SdkLog.log("sdkDecrypt AES excepiton " + e3.toString())
                    }
                    // fall back to DES for data encrypted the other way
                    if (TextUtils.isEmpty(decryptData) || !decryptSuc) {
                        try {
                            decryptData = DesUtil.decrypt(orcData, getDesKey())
                            // The same rule holds in reverse: a DES fallback that does not throw
                            // makes DES the remembered algorithm and persists it with commit,
                            // which writes synchronously.
                            decryptAlgorithm = "DES"
                            val aVar3 = PreferenceHolder.store
                            val decryptAlgorithm3 = decryptAlgorithm
                            val sharePreference3 = aVar3.getSharePreference()
                            sharePreference3?.edit()?.putString("decryptTag", decryptAlgorithm3)?.commit()
                            SdkLog.log("sdkDecrypt aesDecrypt des data $decryptData")
                        } catch (e4: Exception) {
                            SdkLog.log("sdkDecrypt DES excepiton " + e4.toString())
                        }
                    }
                }
            }
            return decryptData
        }

        /**
         * Returns true when Build.BRAND, or failing that Build.MANUFACTURER, starts with the
         * lowercase prefix after lowercasing with the default locale.
         */
        @JvmStatic
        fun isHonorBrand(): Boolean {
            val str = Build.BRAND
            return if (TextUtils.isEmpty(str) || !str.lowercase(Locale.getDefault())
                    .startsWith("honor")
            ) {
                val str2 = Build.MANUFACTURER
                !TextUtils.isEmpty(str2) && str2.lowercase(Locale.getDefault()).startsWith("honor")
            } else {
                true
            }
        }

        /**
         * Uses the same brand-then-manufacturer prefix test as isHonorBrand with a different
         * prefix. It returns as soon as the brand matches.
         */
        @JvmStatic
        fun isHuaweiBrand(): Boolean {
            val str = Build.BRAND
            val isHuawei = !TextUtils.isEmpty(str) && str.lowercase(Locale.getDefault()).startsWith("huawei")
            if (isHuawei) return isHuawei
            val str2 = Build.MANUFACTURER
            return !TextUtils.isEmpty(str2) && str2.lowercase(Locale.getDefault()).startsWith("huawei")
        }

        /**
         * Sends every element of the channel to the collector in order. A FailingCollector throws
         * its stored exception at once, before iteration, so the channel is then neither read nor
         * passed to cancelConsumed.
         */
        @JvmStatic
        suspend fun collectFlow(collector: ValueCollector, flow: ElementChannel, consume: Boolean) {
            if (collector is FailingCollector) {
                throw collector.exception
            }
            var cause: Throwable? = null
            try {
                val iterator = flow.iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (th: Throwable) {
                cause = th
                throw th
            } finally {
                // When consume is false, the channel is left as it is, even after a failure.
                if (consume) {
                    ChannelHelper.cancelConsumed(flow, cause)
                }
            }
        }

        /**
         * Detects the platform by whether the named class can be loaded. Any loading error means
         * false, and a loaded class always has a non-empty name.
         */
        @JvmStatic
        fun isMiuiDevice(): Boolean {
            return try {
                val cls = Class.forName("miui.os.Build")
                cls.name.isNotEmpty()
            } catch (th: Throwable) {
                false
            }
        }

        /**
         * Sniffs the start of the buffer without consuming it. Up to 64 bytes are copied into a
         * separate buffer, and at most 16 code points from it are checked.
         */
        @JvmStatic
        fun Buffer.isProbablyUtf8(): Boolean {
            return try {
                val prefix = Buffer()
                val byteCount = this.size
                this.copyTo(prefix, 0L, if (byteCount > 64L) 64L else byteCount)
                var i = 0
                while (i < 16 && !prefix.exhausted()) {
                    val readUtf8CodePoint = prefix.readUtf8CodePoint()
                    // A control character that is not whitespace marks the data as binary: a tab
                    // or newline passes, while a NUL byte returns false at once.
                    if (Character.isISOControl(readUtf8CodePoint) && !Character.isWhitespace(
                            readUtf8CodePoint
                        )
                    ) {
                        return false
                    }
                    i++
                }
                true
            } catch (e: EOFException) {
                false
            }
        }
    }
}
