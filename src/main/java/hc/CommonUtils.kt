/*
 * Gathers unrelated static helpers in the companion of an abstract class, exposed to Java through
 * @JvmStatic and @JvmField. Property names are derived from accessor methods by choosing standard
 * or legacy mangling. An AES key is derived with PBE from three byte arrays mixed by shiftBytes
 * and xorBytes, and aesDecrypt reads a versioned CBC payload. The three log methods share the
 * mutable logLevel field and prefix messages with withThreadName, while the report methods time
 * their events against SystemClock.elapsedRealtime and hand them to an optional monitor.
 */
package hc

import ag.x
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cf.f_2
import cf.k_2
import com.meizu.cloud.pushinternal.DebugLogger
import com.mivorio.lwatch.viewmodel.MainViewModel
import e4.ImageFileObserver
import g8.j_2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.net.URL
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.regex.Pattern
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import alipay.SignDialogContent
import n8.l_2
import okio.Path
import org.json.JSONObject
import app.ui.components.signDialog as SignDialog
import w8.i_2
import app.common.d3_2
import app.common.h2_2
import app.common.q_2
import app.common.y2
import app.common.z1_2
import zf.z_2

abstract class CommonUtils {

    companion object {
        @JvmField
        var method: Method? = null

        @JvmField
        var text: String? = null

        @JvmField
        var lastTimeMillis: Long = -1L

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var imageFileObserver: ImageFileObserver? = null

        @JvmField
        var errorStateInfo: ActivityManager.ProcessErrorStateInfo? = null

        /**
         * Gate for logError (level 1 and up), logDebug (2 and up) and logInfo (3 and up); at the
         * default 0 all three stay silent.
         */
        @JvmField
        var logLevel: Int = 0

        /**
         * Hashes the whole input with MD5 and spells the 16-byte digest as 32 lower-case hex
         * characters, high nibble first; any exception, such as an unavailable algorithm, yields
         * an empty string instead.
         */
        @JvmStatic
        fun md5Hex(data: ByteArray?): String {
            val HEX_DIGITS = "0123456789abcdef".toCharArray()
            return try {
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(data)
                val mdbytes = messageDigest.digest()
                val length = mdbytes.size
                val sb = CharArray(length * 2)
                var k = 0
                for (i in 0 until length) {
                    val byte0 = mdbytes[i]
                    // The byte is sign-extended to Int, so the mask is needed to keep only the
                    // nibble; byte 0xAB (-85) gives index 10, 'a', here and 11, 'b', on the next
                    // line.
                    sb[k++] = HEX_DIGITS[(byte0.toInt() ushr 4) and 0x0f]
                    sb[k++] = HEX_DIGITS[byte0.toInt() and 0x0f]
                }
                String(sb)
            } catch (e: Exception) {
                ""
            }
        }

        // Lower-cases the leading run of upper-case characters starting at offset.
        @JvmStatic
        fun legacyManglePropertyName(offset: Int, name: String): String? {
            val length = name.length
            // Nothing left after the prefix, e.g. "get" with offset 3, yields null, which the
            // okNameFor methods pass on unchanged.
            if (length == offset) {
                return null
            }
            val first = name[offset]
            val lowerFirst = Character.toLowerCase(first)
            // If the character at offset is already lower case, the tail is returned as is, so
            // "getx" gives "x".
            if (first == lowerFirst) {
                return name.substring(offset)
            }
            val builder = StringBuilder(length - offset)
            builder.append(lowerFirst)
            var i = offset + 1
            // Lowering stops at the first character that lowering does not change, and the rest is
            // copied as is: "getURLPath" gives "urlpath" and "getURL" gives "url".
            while (i < length) {
                val current = name[i]
                val lowerCurrent = Character.toLowerCase(current)
                if (current == lowerCurrent) {
                    builder.append(name, i, length)
                    break
                }
                builder.append(lowerCurrent)
                i++
            }
            return builder.toString()
        }

        /**
         * The name is mangled only when method.d's return type is boolean or Boolean, so "isValid"
         * returning boolean gives "valid", while the same name returning int gives null.
         */
        @JvmStatic
        fun okNameForIsGetter(method: l_2, name: String, stdNaming: Boolean): String? {
            if (name.startsWith("is")) {
                val returnType = method.d.returnType
                if (returnType == Boolean::class.javaObjectType || returnType == Boolean::class.javaPrimitiveType) {
                    return if (stdNaming) stdManglePropertyName(2, name) else legacyManglePropertyName(2, name)
                }
            }
            return null
        }

        @JvmStatic
        fun okNameForMutator(method: l_2, prefix: String, stdNaming: Boolean): String? {
            // Unlike the getter checks, the name is read from method.d rather than passed in; with
            // prefix "set", "setName" gives "name".
            val name = method.d.name
            if (name.startsWith(prefix)) {
                return if (stdNaming) {
                    stdManglePropertyName(prefix.length, name)
                } else {
                    legacyManglePropertyName(prefix.length, name)
                }
            }
            return null
        }

        // Skips the getters that cglib proxies and Groovy objects add.
        @JvmStatic
        fun okNameForRegularGetter(method: l_2, name: String, stdNaming: Boolean): String? {
            // Any other "get" name goes on to mangling after offset 3, so a bare "get" yields
            // null.
            if (name.startsWith("get")) {
                val isCallbacks = "getCallbacks" == name
                val javaMethod = method.d
                // getCallbacks is dropped only when it returns an array whose element type lives
                // in one of the three listed cglib packages; a non-array return type keeps it.
                if (isCallbacks) {
                    val returnType = javaMethod.returnType
                    if (returnType.isArray) {
                        val componentType = returnType.componentType
                        val pkg = componentType.getPackage()
                        val packageName: String? = pkg?.name
                        if (packageName != null && packageName.contains(".cglib") && (packageName.startsWith("net.sf.cglib")
                                    || packageName.startsWith("org.hibernate.repackage.cglib")
                                    || packageName.startsWith("org.springframework.cglib"))
                        ) {
                            return null
                        }
                    }
                } else if ("getMetaClass" == name) {
                    // getMetaClass is dropped only when its return type's package starts with
                    // groovy.lang; a null package keeps it.
                    val returnType = javaMethod.returnType
                    val pkg = returnType.getPackage()
                    val packageName: String? = pkg?.name
                    if (packageName != null && packageName.startsWith("groovy.lang")) {
                        return null
                    }
                }
                return if (stdNaming) stdManglePropertyName(3, name) else legacyManglePropertyName(3, name)
            }
            return null
        }

        // Lower-cases the first character unless the second one is upper case too.
        @JvmStatic
        fun stdManglePropertyName(offset: Int, name: String): String? {
            // Keeps acronyms intact: "getURL" gives "URL" because the character after U is upper
            // case, while "getName" gives "name" and "getA" gives "a", since there is no second
            // character.
            val length = name.length
            if (length == offset) {
                return null
            }
            val first = name[offset]
            val lowerFirst = Character.toLowerCase(first)
            if (first == lowerFirst) {
                return name.substring(offset)
            }
            val next = offset + 1
            if (next < length && Character.isUpperCase(name[next])) {
                return name.substring(offset)
            }
            return StringBuilder(length - offset).append(lowerFirst).append(name, next, length).toString()
        }

        /**
         * Pairs the given version, which may be null, with a fixed key string.
         */
        @JvmStatic
        fun sdkVersionPair(version: String?): Pair<String, String?> {
            return Pair("cj_pay_sdk_version", version)
        }

        // Runs the block with the context's thread-local state installed and restores it afterwards.
        @JvmStatic
        fun withContextUndispatched(
            context: k_2,
            value: Any?,
            countOrElement: Any?,
            block: lf.c<Any?, Any?, Any?>,
            completion: f_2<Any?>
        ): Any? {
            // The state returned by x.c is handed back to x.a in the finally block, so it is put
            // back even when the block throws.
            val oldState = x.c(context, countOrElement)
            val result: Any?
            try {
                val frame = z_2(context, completion)
                // The block receives value and a z_2 built from context and completion, and its
                // return value is passed through unchanged.
                result = block.invoke(value, frame)
            } finally {
                x.a(context, oldState)
            }
            return result
        }

        @Composable
        @JvmStatic
        fun SignWindow(
            visible: Boolean,
            signDays: Int,
            signed: Boolean,
            recoupEnabled: Boolean,
            mainViewModel: MainViewModel,
            onDismissClick: () -> Unit,
            onSignSuccess: () -> Unit,
            onRecoupSignSuccess: () -> Unit
        ) {
            val context = LocalContext.current
            // Both LiveData sources become Compose state; signList reads as an empty ArrayList
            // until its first value arrives, whereas signInfo starts as null.
            val signInfo = mainViewModel.signInfo.observeAsState()
            val signList = mainViewModel.signList.observeAsState(ArrayList())
            // Remembered with onDismissClick as its key, so the dismiss lambda is rebuilt only
            // when a different callback is passed in.
            val onDismiss = remember(onDismissClick) { { onDismissClick() } }
            SignDialog(visible, onDismiss) {
                SignDialogContent(
                    signDays,
                    signed,
                    recoupEnabled,
                    signInfo,
                    signList,
                    mainViewModel,
                    onSignSuccess,
                    onRecoupSignSuccess
                )
            }
        }

        // Reads the file's lines joined by '\n'; null if the file is missing.
        @JvmStatic
        fun readFileContent(dir: String?, fileName: String): String? {
            val builder = StringBuilder()
            var reader: BufferedReader? = null
            try {
                // A null dir makes File resolve fileName on its own, as a path relative to the
                // working directory.
                val file = File(dir, fileName)
                if (!file.exists()) {
                    return null
                }
                reader = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))
                var firstLine = true
                while (true) {
                    // "a\nb" reads as "a\nb", but a trailing line break is dropped. An empty file
                    // gives "", and a read error keeps what was read so far.
                    val line = reader.readLine() ?: break
                    if (!firstLine) builder.append('\n')
                    builder.append(line)
                    firstLine = false
                }
            } catch (e: IOException) {
                // the content read so far is returned
            } finally {
                // Close errors are swallowed, so they never replace the content already built.
                try {
                    reader?.close()
                } catch (ignored: Throwable) {
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun withThreadName(format: String, vararg args: Any?): String {
            // On the main thread, format "id=%d" with argument 7 gives "main|id=7".
            return Thread.currentThread().name + "|" + String.format(format, *args)
        }

        @JvmStatic
        fun newStringBuilder(s: String?): StringBuilder {
            return androidx.core.content.a_2.t(s)
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun buildAesKey(params: eb.d_2?): SecretKeySpec {
            // Rejects the input unless all five strings a to e are non-empty, a, b and c share one
            // length equal to twice g, and f is not negative; with g = 16 the three parts must be
            // 32 characters each.
            if (params == null || TextUtils.isEmpty(params.a) || TextUtils.isEmpty(params.b) || TextUtils.isEmpty(
                    params.c
                ) || TextUtils.isEmpty(params.d) || params.a.length != params.b.length || params.b.length != params.c.length || params.c.length != params.g * 2 || params.f < 0 || TextUtils.isEmpty(
                    params.e
                )
            ) {
                throw IllegalArgumentException("invalid data for generating the key.")
            }
            Log.d("AGC_Keys", "build aes key, iterationCount:" + params.f)
            // eb.a_2.a turns each of the three strings into a byte array for the shift and XOR
            // steps.
            val first = eb.a_2.a(params.a)
            val second = eb.a_2.a(params.b)
            val third = eb.a_2.a(params.c)
            // Order matters: the first array is shifted left by 4 and XORed with the second, and
            // that result is arithmetically shifted right by 6 and XORed with the third; a first
            // byte of 0x12 becomes 0x20 here.
            shiftBytes(first, -4)
            var mixed = xorBytes(first, second)
            shiftBytes(mixed, 6)
            mixed = xorBytes(mixed, third)
            // The mixed bytes become the PBE password through eb.a_2.b, with d as salt, f as
            // iteration count and e naming the SecretKeyFactory algorithm.
            val password = eb.a_2.b(mixed)
            val factory = SecretKeyFactory.getInstance(params.e)
            val keySpec =
                PBEKeySpec(password.toCharArray(), eb.a_2.a(params.d), params.f, params.g shl 3)
            val key = factory.generateSecret(keySpec)
            Log.d("AGC_Keys", "build aes key end")
            // Only the derived bytes are kept and relabelled as an AES key, whatever algorithm the
            // factory used.
            return SecretKeySpec(key.encoded, "AES")
        }

        @JvmStatic
        fun mainThreadStackJson(): JSONObject? {
            return try {
                // Reads the main looper thread's stack from whatever thread calls this, so the
                // result is a snapshot of that moment.
                val stackTrace = Looper.getMainLooper().thread.stackTrace
                val json = JSONObject()
                json.put("thread_number", 1)
                json.put("mainStackFromTrace", q4.h_2.d(stackTrace))
                json
            } catch (e: Throwable) {
                t1.d_2.c("NPTH_CATCH", e)
                null
            }
        }

        @JvmStatic
        fun logDebug(tag: String?, format: String, vararg args: Any?) {
            if (logLevel >= 2) {
                DebugLogger.d(androidx.compose.material.a_2.C("PushTracker->", tag), withThreadName(format, *args))
            }
        }

        @JvmStatic
        fun reportEvent(monitor: z1_2?, value: Long, name: String?, code: Int) {
            // A null name is stored as empty text; the event is built even when monitor is null
            // and then simply dropped.
            val event = d3_2(value, name ?: "")
            event.a = code
            monitor?.a(event)
        }

        @JvmStatic
        fun reportMetrics(monitor: z1_2?, metricsName: String, apiName: String?, startTime: Long) {
            // startTime must come from SystemClock.elapsedRealtime, since the duration is the
            // difference to it; a start of 1000 read at 1250 reports 250.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Only "sdk_init" and "api_usage" produce metrics, and apiName is used only for
            // "api_usage"; any other name reports nothing.
            val metrics: h2_2? = when (metricsName) {
                "sdk_init" -> x6.h_2(elapsedRealtime - startTime, 1)
                "api_usage" -> com.xiaomi.push.service.h2_2(apiName, elapsedRealtime - startTime)
                else -> null
            }
            if (metrics != null && monitor != null) {
                monitor.a(metrics)
            }
        }

        @JvmStatic
        fun reportException(monitor: z1_2?, e: Throwable) {
            // The throwable is wrapped in a y2 event; nothing is sent when monitor is null.
            monitor?.a(y2(e))
        }

        // Records a network call; the last path segment is used as the name.
        @JvmStatic
        fun reportNetwork(monitor: z1_2?, url: URL, startTime: Long, code: Int, responseMsg: String) {
            // Calls whose path starts with "/simulator/" are not recorded, while an empty path
            // still is.
            if (monitor != null && (TextUtils.isEmpty(url.path) || !url.path.startsWith("/simulator/"))) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                var success = 1
                val event = xe.p_2(1)
                event.d = elapsedRealtime - startTime
                var path = url.path
                if (TextUtils.isEmpty(path)) {
                    path = ""
                } else if (path.contains("/")) {
                    // Pattern.split drops trailing empty strings, so "/v1/app/config" and
                    // "/v1/app/config/" both give "config", and a path of just "/" splits to no
                    // segments and stays "/".
                    val segments = Pattern.compile("/").split(url.path)
                    if (segments.isNotEmpty()) {
                        path = segments[segments.size - 1]
                    }
                }
                event.f = path
                // Any status other than 200, including other 2xx codes, marks the call as failed
                // and keeps its code and message; a 200 leaves those fields unset.
                if (code != 200) {
                    event.e_3 = code
                    event.c = responseMsg
                    success = 0
                }
                event.b = success
                monitor.a(event)
            }
        }

        @JvmStatic
        fun shiftBytes(bytes: ByteArray, bits: Int) {
            // Negative bits shift left, positive ones shift the sign-extended value right: 0x81
            // with -4 becomes 0x10, with 6 becomes 0xFE, and 0 leaves every byte unchanged.
            for (i in bytes.indices) {
                if (bits < 0) {
                    bytes[i] = (bytes[i].toInt() shl -bits).toByte()
                } else {
                    bytes[i] = (bytes[i].toInt() shr bits).toByte()
                }
            }
        }

        // Big-endian byte order.
        @JvmStatic
        fun intToBytes(value: Int): ByteArray {
            val src = ByteArray(4)
            // Kotlin's % keeps the sign of the dividend, but the remainder stays congruent modulo
            // 256, so toByte keeps the right low 8 bits: 0x01020304 gives 1, 2, 3, 4 and -1 gives
            // four 0xFF bytes.
            src[0] = ((value shr 24) % 256).toByte()
            src[1] = ((value shr 16) % 256).toByte()
            src[2] = ((value shr 8) % 256).toByte()
            src[3] = (value % 256).toByte()
            return src
        }

        // Layout of cipherText: one version byte, 16 bytes of IV, then the encrypted data.
        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * The leading version byte is skipped without being checked; bytes 1 to 16 form the IV,
         * and everything from index 17 on is decrypted and has its PKCS5 padding removed.
         */
        fun aesDecrypt(key: SecretKey?, cipherText: ByteArray): ByteArray {
            if (key == null) {
                throw NullPointerException("key or cipherText must not be null.")
            }
            val iv = Arrays.copyOfRange(cipherText, 1, 16 + 1)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            return cipher.doFinal(cipherText, iv.size + 1, cipherText.size - iv.size - 1)
        }

        @JvmStatic
        fun xorBytes(left: ByteArray, right: ByteArray): ByteArray {
            // Unequal lengths raise IllegalArgumentException; the result is a new array, and
            // neither input changes.
            require(left.size == right.size) { "left and right must be the same length." }
            val ret = ByteArray(left.size)
            for (i in ret.indices) {
                ret[i] = (left[i].toInt() xor right[i].toInt()).toByte()
            }
            return ret
        }

        @JvmStatic
        fun concat(first: String?, second: String?): String {
            return androidx.compose.material.a_2.r(first, second)
        }

        @JvmStatic
        fun logError(tag: String?, format: String, vararg args: Any?) {
            if (logLevel >= 1) {
                DebugLogger.e(androidx.compose.material.a_2.C("PushTracker->", tag), withThreadName(format, *args))
            }
        }

        // Only records throwables whose top frame lies inside the tracking SDK.
        @JvmStatic
        fun reportSdkCrash(monitor: z1_2?, e: Throwable) {
            var topFrame = ""
            try {
                // A throwable with an empty stack trace fails this index access, keeps the empty
                // top frame and is therefore never reported.
                topFrame = e.stackTrace[0].toString()
            } catch (ignored: Exception) {
            }
            // Matching is a plain substring search on the frame text, which includes the class
            // name, so either package name appearing anywhere in it is enough.
            if ((topFrame.contains("com.bytedance.applog") || topFrame.contains("com.bytedance.bdtracker")) && monitor != null) {
                monitor.a(q_2(e))
            }
        }

        // Blurs the bitmap in place with radius 25.
        @JvmStatic
        fun blurBitmap(context: Context, bitmap: Bitmap) {
            var renderScript: RenderScript? = null
            var input: Allocation? = null
            var output: Allocation? = null
            var blur: ScriptIntrinsicBlur? = null
            try {
                renderScript = RenderScript.create(context)
                renderScript.setMessageHandler(RenderScript.RSMessageHandler())
                // The bitmap is both source and destination: output is a separate allocation of
                // the same type, and copyTo writes the result back over the original pixels.
                input = Allocation.createFromBitmap(
                    renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT
                )
                output = Allocation.createTyped(renderScript, input.type)
                // U8_4 means four unsigned 8-bit channels per pixel, which the input allocation's
                // element must match.
                blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
                blur.setInput(input)
                // 25 is the largest radius ScriptIntrinsicBlur accepts.
                blur.setRadius(25f)
                blur.forEach(output)
                output.copyTo(bitmap)
            } finally {
                // releaseAllContexts releases every RenderScript context in the process, not only
                // the one created here, and it runs before the allocations and the script are
                // destroyed.
                if (renderScript != null) {
                    RenderScript.releaseAllContexts()
                }
                input?.destroy()
                output?.destroy()
                blur?.destroy()
            }
        }

        @JvmStatic
        fun logInfo(tag: String?, format: String, vararg args: Any?) {
            if (logLevel >= 3) {
                DebugLogger.i(androidx.compose.material.a_2.C("PushTracker->", tag), withThreadName(format, *args))
            }
        }

        @JvmStatic
        fun checkArgument(message: String?, expression: Boolean) {
            // A null message gives an exception without detail text.
            if (!expression) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNotNull(arg: Any?) {
            checkNotNull(arg, "Argument must not be null")
        }

        @JvmStatic
        fun checkNotNull(arg: Any?, message: String?) {
            if (arg == null) {
                throw NullPointerException(message)
            }
        }

        // Doubles a 16-byte block in GF(2^128), as used for CMAC subkeys.
        @JvmStatic
        fun doubleBlock(block: ByteArray): ByteArray {
            // Only 16-byte input is accepted; the result is a new array.
            require(!(block.size != 16)) { "value must be a block." }
            val ret = ByteArray(16)
            var i = 0
            while (i < 16) {
                // Each byte is shifted left and takes in the top bit of the next byte, so the
                // whole block moves left by one bit; 0x01 followed by 0x80 becomes 0x03.
                ret[i] = (block[i].toInt() shl 1 and 0xFE).toByte()
                if (i < 15) {
                    val z = (block[i + 1].toInt() shr 7 and 0b00000001).toByte()
                    ret[i] = (ret[i].toInt() or z.toInt()).toByte()
                }
                i++
            }
            // block[0] is sign-extended, so shr 7 gives -1 when its top bit is set and 0
            // otherwise; the mask turns that into 0x87 or 0, so the constant is folded into the
            // last byte only when a bit was shifted out.
            ret[15] = (ret[15].toInt() xor (block[0].toInt() shr 7 and 0b10000111).toByte().toInt()).toByte()
            return ret
        }

        // Deletes everything below the directory, rethrowing the first failure at the end.
        @JvmStatic
        @Throws(IOException::class)
        fun deleteContents(fileSystem: n0.f_2, path: Path) {
            // A directory that does not exist counts as already empty and returns without error.
            val children: List<Path> = try {
                fileSystem.list(path)
            } catch (e: FileNotFoundException) {
                return
            }
            var exception: IOException? = null
            // Subdirectories are emptied before they are deleted, and the directory at path itself
            // is kept; failures are only recorded, so the remaining children are still tried.
            for (child in children) {
                try {
                    if (fileSystem.metadata(child).isDirectory) {
                        deleteContents(fileSystem, child)
                    }
                    fileSystem.delete(child)
                } catch (e: IOException) {
                    if (exception == null) {
                        exception = e
                    }
                }
            }
            if (exception != null) {
                throw exception
            }
        }

        @JvmStatic
        fun getDefaultValue(type: j_2): Any? {
            // When i_2.v yields a class, the matching primitive zero is returned, e.g. 0L for long
            // and false for boolean; a class matching none of them raises
            // IllegalArgumentException.
            val rawClass = type.a
            val primitiveType = i_2.v(rawClass)
            if (primitiveType != null) {
                return when (primitiveType) {
                    Int::class.javaPrimitiveType -> 0
                    Long::class.javaPrimitiveType -> 0L
                    Boolean::class.javaPrimitiveType -> false
                    Double::class.javaPrimitiveType -> 0.0
                    Float::class.javaPrimitiveType -> 0.0f
                    Byte::class.javaPrimitiveType -> 0.toByte()
                    Short::class.javaPrimitiveType -> 0.toShort()
                    Char::class.javaPrimitiveType -> '\u0000'
                    else -> throw IllegalArgumentException(
                        androidx.core.content.a_2.i(primitiveType, StringBuilder("Class "), " is not a primitive type")
                    )
                }
            }
            // Only when type.x() and type.b() are both false are concrete defaults used: an empty
            // String, a Date at epoch 0, a new GregorianCalendar set to epoch 0, and null for
            // anything else; otherwise the constant z7.z_2.NON_EMPTY is returned.
            if (!type.x() && !type.b()) {
                if (rawClass == String::class.java) {
                    return ""
                }
                if (type.A(Date::class.java)) {
                    return Date(0L)
                }
                if (type.A(Calendar::class.java)) {
                    val calendar: Calendar = GregorianCalendar()
                    calendar.timeInMillis = 0L
                    return calendar
                }
                return null
            }
            return z7.z_2.NON_EMPTY
        }
    }
}
