/*
 * Static helpers shared by push registration, crash reporting and profile upload code: file and
 * JSON persistence, zip packing, push-token lookup in shared preferences, and conversion of push
 * messages to and from JSON. Several readers pair with a writer here. readUploadInfo and
 * readAlogInfo parse what writeUploadInfo and writeAlogInfo store, stringToMessageV3 reverses
 * messageV3ToString, and readProperties mirrors writeProperties. buildCrashInfo turns a crash
 * directory into an UploadRequest through readFilePath. uploadProfile throttles requests using the
 * per-index arrays lastProfileHashes and lastProfileTimes as shared state. Token helpers all go
 * through getTokenKey, and many I/O helpers log or drop failures, while readFile, writeString and
 * the @Throws methods let IOException escape.
 */
package push.assemble

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import applog.AppLogger
import crash.CrashReport
import crash.UploadRequest
import engine.AppLogEngine
import app.util.ErrorLogger
import json.JsonStreamWriter
import logging.PushLogger
import mipush.JobExecutor
import mipush.ReflectUtils
import mipush.RegInfoBuilder
import npth.NpthLogger
import app.telemetry.ProfileCallback
import app.telemetry.ProfileResultCallback
import app.telemetry.ProfileUploadTask
import ranges.IntInterval
import rng.RandomHolder
import rng.RandomSource
import tasks.SharedRunnable
import app.ui.components.PopupWindow
import ui.UpgradeWindowContent
import unnamed.StringHelpers

import com.apm.applog.AppLog
import com.apm.insight.CrashType
import com.apm.insight.entity.Header
import com.apm.insight.nativecrash.NativeImpl
import com.meizu.cloud.pushinternal.DebugLogger
import com.meizu.cloud.pushsdk.handler.MessageV3
import com.mivorio.lwatch.viewmodel.MainViewModel

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.FilterOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Properties
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PushUtils {
    @JvmField
    var enabled: Boolean = false

    /** Header fields copied into a user profile request. */
    @JvmField
    val PROFILE_HEADER_KEYS = arrayOf(
        "aid", "region", "os", "package", "app_version", "sdk_version", "os_version",
        "device_model", "resolution", "language", "timezone", "access", "display_name", "channel", "carrier",
        "app_language", "app_region", "tz_name", "tz_offset", "install_id", "openudid", "mcc_mnc", "rom",
        "manifest_version_code", "device_manufacturer", "clientudid", "sig_hash", "display_density", "os_api",
        "update_version_code", "density_dpi", "version_code", "sim_serial_number", "release_build", "udid",
        "cpu_abi", "google_aid"
    )

    /**
     * Path method names for uploadProfile. Index 0 or 1 picks the name and also the slot in
     * lastProfileHashes and lastProfileTimes, so any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    @JvmField
    val PROFILE_METHODS = arrayOf("setOnce", "synchronize")

    /**
     * Per-index hash of the last profile JSON string. uploadProfile treats a profile as changed
     * when its toString().hashCode() differs from this value, and the -1 start value differs from
     * nearly every hash.
     */
    @JvmField
    val lastProfileHashes = intArrayOf(-1, -1)

    /**
     * Per-index time in milliseconds of the last profile request. The -1 start makes the first
     * elapsed value far larger than 60000, so the first call for an index is not throttled.
     */
    @JvmField
    val lastProfileTimes = longArrayOf(-1L, -1L)

    /**
     * Writes json to file after creating parent directories. On any failure it records the error
     * text under err_write in the same object, and nested under filters through
     * CrashReport.putNested, then reports it under NPTH_CATCH. So the caller's json is changed on
     * failure and nothing is thrown.
     */
    @JvmStatic
    fun writeJsonReportingError(file: File, json: JSONObject) {
        file.parentFile.mkdirs()
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(file))
            JsonStreamWriter(writer).writeObject(json)
            writer.flush()
        } catch (e: Throwable) {
            // A JSONException while recording the error is ignored so the report below still
            // happens.
            try {
                json.put("err_write", e.toString())
                CrashReport.putNested(json, "filters", "err_write", e.localizedMessage)
            } catch (ignored: JSONException) {
            }
            NpthLogger.report("NPTH_CATCH", e)
        } finally {
            kotlin.jvm.internal.n_2.c(writer)
        }
    }

    /**
     * Message text for an empty half-open range [from, until). For example, from 5 and until 5
     * gives "Random range is empty: [5, 5).".
     */
    @JvmStatic
    fun emptyRangeMessage(from: Number, until: Number): String {
        return "Random range is empty: [$from, $until)."
    }

    /**
     * Packs srcPath into a new zip at zipPath, creating the zip's parent directories first.
     * zipFile starts with an empty entry name, so entries are named relative to the source; a
     * source holding a/b.txt yields the entry a/b.txt. IOException from zipping propagates to the
     * caller.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zipDirectory(srcPath: String, zipPath: String) {
        val src = File(srcPath)
        var zip: ZipOutputStream? = null
        try {
            File(zipPath).parentFile.mkdirs()
            zip = ZipOutputStream(FileOutputStream(zipPath))
            zipFile(src, "", zip)
        } finally {
            kotlin.jvm.internal.n_2.c(zip)
        }
    }

    /**
     * Only a toIndex above size fails, so toIndex equal to size is accepted as an exclusive end.
     * With size 5, toIndex 5 passes and 6 throws IndexOutOfBoundsException. Negative values are
     * not checked here.
     */
    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException(
                StringHelpers.concat("toIndex (", toIndex, ") is greater than size (", size, ").")
            )
        }
    }

    /**
     * Reads the JSON written by writeUploadInfo. An empty path, a missing file, bad JSON or any
     * other Throwable gives null. A missing url or dump_file becomes an empty string through
     * optString, a missing body stays null, and encrypt defaults to false.
     */
    @JvmStatic
    fun readUploadInfo(path: String?): UploadRequest? {
        try {
            val text = readFilePath(path) ?: return null
            val json = JSONObject(text)
            val info = UploadRequest(0)
            info.url = json.optString("url")
            info.body = json.optJSONObject("body")
            info.dumpFile = json.optString("dump_file")
            info.encrypt = json.optBoolean("encrypt", false)
            return info
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Reverse of writeAlogInfo. alogFiles is set only when the alogFiles array exists and
     * otherwise keeps UploadRequest's default. Only IOException and JSONException are caught and
     * turned into null; other exceptions propagate.
     */
    @JvmStatic
    fun readAlogInfo(path: String?): UploadRequest? {
        try {
            val text = readFilePath(path) ?: return null
            val json = JSONObject(text)
            val info = UploadRequest(0)
            info.aid = json.optString("aid")
            info.did = json.optString("did")
            info.processName = json.optString("processName")
            val files = ArrayList<String>()
            val array = json.optJSONArray("alogFiles")
            if (array != null) {
                for (i in 0 until array.length()) {
                    files.add(array.getString(i))
                }
                info.alogFiles = files
            }
            return info
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Loads a properties file into a HashMap keyed by its string property names. An IOException,
     * including a missing file, is logged through ErrorLogger and gives null, while an empty file
     * gives an empty map.
     */
    @JvmStatic
    fun readProperties(file: File): HashMap<String, String>? {
        var stream: FileInputStream? = null
        try {
            val properties = Properties()
            stream = FileInputStream(file)
            properties.load(stream)
            val map = HashMap<String, String>()
            for (name in properties.stringPropertyNames()) {
                map[name] = properties.getProperty(name)
            }
            return map
        } catch (e: IOException) {
            ErrorLogger.log(e)
        } finally {
            kotlin.jvm.internal.n_2.c(stream)
        }
        return null
    }

    /**
     * Creates a file named lock in dir, then hands its absolute path to NativeImpl. createNewFile
     * leaves an existing lock in place. Any Throwable, such as one from a missing dir, is reported
     * under NPTH_CATCH instead of thrown.
     */
    @JvmStatic
    fun createLockFile(dir: File) {
        val lock = File(dir, "lock")
        try {
            lock.createNewFile()
            NativeImpl.m(lock.absolutePath)
        } catch (e: Throwable) {
            NpthLogger.report("NPTH_CATCH", e)
        }
    }

    /**
     * Returns a random Int from the inclusive range, by converting it into the start and exclusive
     * end that nextIntInRange takes.
     */
    @JvmStatic
    fun nextInt(random: RandomSource, range: IntInterval): Int {
        // An empty range has no value to return, so fail before any bound is adjusted.
        if (range.isEmpty()) {
            throw IllegalArgumentException("Cannot get random in empty range: $range")
        }
        var first = range.first
        var last = range.last
        val result: Int
        // Usual case: raise the inclusive last by one into an exclusive bound, so 3..7 calls
        // nextIntInRange(3, 8). For 5..Int.MAX_VALUE the next branch lowers first to 4, draws from
        // 4 up to MAX_VALUE-1, and the +1 maps the result back onto 5..MAX_VALUE.
        if (last < Int.MAX_VALUE) {
            last++
            result = random.nextIntInRange(first, last)
        } else if (first > Int.MIN_VALUE) {
            // The upper bound cannot be made exclusive, so shift the range down by one.
            first--
            result = random.nextIntInRange(first, last) + 1
        } else {
            // Both bounds are at the Int limits, so the range is every Int and plain nextInt()
            // already fits.
            result = random.nextInt()
        }
        return result
    }

    /** Appends [element] to a list that is stored as null, a single element or an ArrayList. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun inlineListPlus(list: Any?, element: Any?): Any? {
        // Null becomes the element itself. A single stored value x plus y becomes a new ArrayList
        // [x, y] with capacity 4. An existing ArrayList is changed in place and returned. Callers
        // must keep the return value, since the first two cases return a different object.
        var result = list
        if (result == null) {
            result = element
        } else if (result is ArrayList<*>) {
            (result as ArrayList<Any?>).add(element)
        } else {
            val items = ArrayList<Any?>(4)
            items.add(result)
            items.add(element)
            result = items
        }
        return result
    }

    /**
     * Shows the upgrade popup. PopupWindow gets the visibility, view model, cancelable flag and
     * dismiss handler, and UpgradeWindowContent renders the title, description and button text
     * with onConfirm.
     */
    @Composable
    fun CanUpgradeWindow(
        visible: Boolean,
        title: String,
        desc: String,
        btnText: String,
        mainViewModel: MainViewModel,
        cancelable: Boolean,
        onConfirm: () -> Unit,
        onDismissClick: () -> Unit
    ) {
        // remember keyed on onDismissClick keeps one wrapper lambda across recompositions and
        // builds a new one only when a different onDismissClick instance arrives.
        val onDismiss = remember(onDismissClick) { { onDismissClick() } }
        PopupWindow(visible, mainViewModel, cancelable, onDismiss) {
            UpgradeWindowContent(title, btnText, onConfirm, desc)
        }
    }

    /**
     * Reads ASSEMBLE_VERSION_CODE through ReflectUtils. A null result becomes 0, which getRegInfo
     * treats as no version.
     */
    @JvmStatic
    fun getAssembleVersionCode(): Int {
        val code = ReflectUtils.getStaticField(
            "com.xiaomi.assemble.control.AssembleConstants",
            "ASSEMBLE_VERSION_CODE"
        ) as Int?
        return code ?: 0
    }

    /**
     * Inverse of messageV3ToString, using the same JSON keys. A key that is missing or JSON null
     * is skipped, leaving MessageV3's own default. A JSONException, for example from malformed
     * text or a clickType that is not a number, is logged and gives null, not a partly filled
     * message.
     */
    @JvmStatic
    fun stringToMessageV3(text: String?): MessageV3? {
        DebugLogger.i("MessageSerialize", "message serialize stringToMessageV3 start, msgText=$text")
        try {
            val message = MessageV3()
            val json = JSONObject(text)
            if (!json.isNull("task_id")) {
                message.setTaskId(json.getString("task_id"))
            }
            if (!json.isNull("seq_id")) {
                message.setSeqId(json.getString("seq_id"))
            }
            if (!json.isNull("device_id")) {
                message.setDeviceId(json.getString("device_id"))
            }
            if (!json.isNull("title")) {
                message.setTitle(json.getString("title"))
            }
            if (!json.isNull("content")) {
                message.setContent(json.getString("content"))
            }
            if (!json.isNull("package_name")) {
                message.setPackageName(json.getString("package_name"))
            }
            if (!json.isNull("clickType")) {
                message.setClickType(json.getInt("clickType"))
            }
            if (!json.isNull("isDiscard")) {
                message.setIsDiscard(json.getBoolean("isDiscard"))
            }
            if (!json.isNull("activity")) {
                message.setActivity(json.getString("activity"))
            }
            // JSON key url maps to the web URL and pk to the URI package name, matching
            // messageV3ToString.
            if (!json.isNull("url")) {
                message.setWebUrl(json.getString("url"))
            }
            if (!json.isNull("pk")) {
                message.setUriPackageName(json.getString("pk"))
            }
            if (!json.isNull("push_timestamp")) {
                message.setPushTimestamp(json.getString("push_timestamp"))
            }
            if (!json.isNull("upload_data_package_name")) {
                message.setUploadDataPackageName(json.getString("upload_data_package_name"))
            }
            // Parameter values are read with getString, so numbers or booleans there arrive as
            // their string form.
            if (!json.isNull("parameters")) {
                val parameters = json.getJSONObject("parameters")
                val map = HashMap<String, String>(parameters.length())
                val keys = parameters.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    map[key] = parameters.getString(key)
                }
                message.setParamsMap(map)
            }
            if (!json.isNull("through_message")) {
                message.setThroughMessage(json.getString("through_message"))
            }
            if (!json.isNull("notification_message")) {
                message.setNotificationMessage(json.getString("notification_message"))
            }
            DebugLogger.i("MessageSerialize", "message serialize stringToMessageV3 success, messageV3=$message")
            return message
        } catch (e: JSONException) {
            DebugLogger.e("MessageSerialize", "message serialize stringToMessageV3 error\uff0c " + e.message)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Builds the upload request for one crash directory. It parses the logEventStack file into
     * stack text, process name and thread name, and falls back to header lines or fixed texts when
     * no stack exists. It merges up to six part files into the report, completes the header, and
     * picks the upload URL by type.
     */
    @JvmStatic
    fun buildCrashInfo(dir: File, type: CrashType): UploadRequest {
        val stackFile = File(dir, "logEventStack")
        // OOM is decided only by the directory name containing oom. It selects which fallback text
        // is used for data and is stored as isOOM; data starts as one fallback, and each isOom
        // branch below swaps in another.
        val isOom = dir.name.contains("oom")
        val report = CrashReport()
        var data = "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u4e14\u4e0d\u662fOOM.\n"
        val processName: String?
        val threadName: String?
        if (stackFile.exists()) {
            var content: String? = null
            try {
                content = readFilePath(stackFile.absolutePath)
            } catch (e: IOException) {
            }
            // Empty content, including content that could not be read because of an ignored
            // IOException, is handled like a missing stack file.
            if (!TextUtils.isEmpty(content)) {
                // dropLastWhile removes trailing empty strings left by a final newline.
                val lines = content!!.split("\n").dropLastWhile { it.isEmpty() }
                val header = ArrayList<String>()
                val stack = StringBuilder()
                val error = StringBuilder()
                var inStack = false
                var inError = false
                // The file holds header lines, then a "stack:" section and an optional "err:" section.
                for (line in lines) {
                    // Each marker turns its section on only once. Because inError is tested before
                    // inStack, lines after err: go to error even while a stack section is open.
                    if (!inStack && line.startsWith("stack:")) {
                        inStack = true
                    } else if (!inError && line.startsWith("err:")) {
                        inError = true
                    } else if (inError) {
                        error.append(line)
                        error.append("\n")
                    } else if (inStack) {
                        stack.append(line)
                        stack.append("\n")
                    } else {
                        header.add(line)
                    }
                }
                processName = if (header.size >= 1) header[0] else null
                val second: String?
                if (header.size >= 2) {
                    second = header[1]
                } else {
                    second = null
                }
                val third: String?
                if (header.size >= 3) {
                    third = header[2]
                } else {
                    third = null
                }
                threadName = if (header.size >= 4) header[3] else null
                if (inStack && stack.length > 0) {
                    data = stack.toString()
                } else {
                    val builder: StringBuilder
                    if (third != null) {
                        builder = StringHelpers.builderOf(third, "\nCaused by: ")
                        if (isOom) {
                            data = "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
                        }
                        data = builder.append(data).toString()
                    } else if (second == null) {
                        if (isOom) {
                            data = "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
                        }
                    } else {
                        builder = StringHelpers.builderOf(second, "\nCaused by: ")
                        if (isOom) {
                            data = "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
                        }
                        data = builder.append(data).toString()
                    }
                }
                // Errors captured while the stack was written are appended after a further Caused
                // by line, whenever the err: section held text.
                data = if (inError && error.length > 0)
                    data + "\nCaused by: InvalidStack.CrashWhenWriteStack: Npth\u5728\u6293\u53d6\u5806\u6808\u65f6\u53d1\u751f\u5982\u4e0b\u9519\u8bef:\n" + error
                else data
            } else {
                if (isOom) {
                    data = "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
                }
                // Without stack content, the process and thread names are unknown and stored as
                // null.
                processName = null
                threadName = null
            }
        } else {
            if (isOom) {
                data = "InvalidStack.NoStackAvailable: \u786e\u5b9e\u53d1\u751f\u4e86\u5d29\u6e83, \u4f46\u65e0\u53ef\u7528\u5806\u6808\u4fe1\u606f, \u662fOOM.\n"
            }
            // The same null names apply when the stack file does not exist at all.
            processName = null
            threadName = null
        }
        report.put("data", data)
        report.put("process_name", processName)
        report.put("crash_thread_name", threadName)
        report.put("isOOM", isOom)
        var merged = false
        // Up to six part files are merged into the report, each named from the directory name plus
        // a suffix built from i, for i from 0 to 5. Unreadable or invalid parts are skipped
        // silently. crash_type becomes step when at least one part merged, otherwise simple.
        for (i in 0 until 6) {
            val suffix = StringHelpers.withIndex(".", i)
            val partName = dir.name + suffix
            val part = File(dir, partName)
            if (part.exists()) {
                try {
                    val partText = readFilePath(part.absolutePath)
                    val partJson = JSONObject(partText)
                    CrashReport.merge(report.json, partJson)
                    merged = true
                } catch (e: Throwable) {
                }
            }
        }
        report.putValue("crash_type", if (merged) "step" else "simple")
        val header = report.json.optJSONObject("header")
        // defaultHeader is derived from crash_time, with 0 when it is absent. A missing header is
        // replaced by it entirely, and an existing header only gains keys it lacks while keeping
        // its own values.
        val defaultHeader = Header.b(report.json.optLong("crash_time", 0L)).a
        if (header == null) {
            report.put("header", defaultHeader)
        } else {
            val keys = defaultHeader.keys()
            try {
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (!header.has(key)) {
                        header.put(key, defaultHeader.opt(key))
                    }
                }
            } catch (e: Throwable) {
            }
        }
        val name = dir.name
        // The text after the last underscore of the directory name is used as timestamp, so
        // crash_123 gives 123. A name without an underscore is used whole, because lastIndexOf
        // returns -1.
        val timestamp = name.substring(name.lastIndexOf('_') + 1)
        val headerJson = report.json.optJSONObject("header")
        // unique_key is added only when the header lacks one, and a failure while adding it is
        // printed, not thrown.
        if (headerJson.optString("unique_key", null) == null) {
            try {
                headerJson.put(
                    "unique_key",
                    "android_" + com.apm.insight.g_2.e().b() + "_" + timestamp + "_" + CrashType.LAUNCH
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        val info = UploadRequest(0)
        // The upload URL depends on type: LAUNCH uses the launch crash URL and every other type
        // the Java crash URL. The body is always marked for encryption.
        info.url = if (type == CrashType.LAUNCH) com.apm.insight.g_2.g.getLaunchCrashUploadUrl()
        else com.apm.insight.g_2.g.getJavaCrashUploadUrl()
        info.body = report.json
        info.encrypt = true
        return info
    }

    /**
     * Synchronized lookup of the stored push token for type.
     */
    @JvmStatic
    @Synchronized
    fun getToken(context: Context, type: AssemblePushType, preferSyncing: Boolean): String? {
        val prefs = context.getSharedPreferences("mipush_extra", 0)
        // With preferSyncing, a non-empty syncingToken wins over the type's own token, whatever
        // the type.
        if (preferSyncing) {
            val token = prefs.getString("syncingToken", "")
            if (!TextUtils.isEmpty(token)) {
                return token
            }
        }
        // A type without a key, where getTokenKey gives null, yields an empty string, as does a
        // key with nothing stored.
        val key = getTokenKey(type)
        if (!TextUtils.isEmpty(key)) {
            return prefs.getString(key, "")
        }
        return ""
    }

    /**
     * Serializes message to a JSON string with the keys stringToMessageV3 reads. A JSONException
     * is logged and gives null.
     */
    @JvmStatic
    fun messageV3ToString(message: MessageV3): String? {
        DebugLogger.i("MessageSerialize", "message serialize messageV3ToString start, messageV3=$message")
        try {
            val json = JSONObject()
            if (!TextUtils.isEmpty(message.getTaskId())) {
                json.put("task_id", message.getTaskId())
            }
            if (!TextUtils.isEmpty(message.getSeqId())) {
                json.put("seq_id", message.getSeqId())
            }
            if (!TextUtils.isEmpty(message.getDeviceId())) {
                json.put("device_id", message.getDeviceId())
            }
            if (!TextUtils.isEmpty(message.getTitle())) {
                json.put("title", message.getTitle())
            }
            if (!TextUtils.isEmpty(message.getContent())) {
                json.put("content", message.getContent())
            }
            if (!TextUtils.isEmpty(message.getPackageName())) {
                json.put("package_name", message.getPackageName())
            }
            // clickType and isDiscard are always written. String fields are left out when null or
            // empty, so an empty string comes back as MessageV3's default after a round trip.
            json.put("clickType", message.getClickType())
            json.put("isDiscard", message.isDiscard())
            if (!TextUtils.isEmpty(message.getActivity())) {
                json.put("activity", message.getActivity())
            }
            if (!TextUtils.isEmpty(message.getWebUrl())) {
                json.put("url", message.getWebUrl())
            }
            if (!TextUtils.isEmpty(message.getUriPackageName())) {
                json.put("pk", message.getUriPackageName())
            }
            if (!TextUtils.isEmpty(message.getPushTimestamp())) {
                json.put("push_timestamp", message.getPushTimestamp())
            }
            if (!TextUtils.isEmpty(message.getUploadDataPackageName())) {
                json.put("upload_data_package_name", message.getUploadDataPackageName())
            }
            // A null or empty parameter map is left out; otherwise it is copied into a nested JSON
            // object.
            if (message.getParamsMap() != null && message.getParamsMap().size > 0) {
                json.put("parameters", JSONObject(message.getParamsMap()))
            }
            if (!TextUtils.isEmpty(message.getThroughMessage())) {
                json.put("through_message", message.getThroughMessage())
            }
            if (!TextUtils.isEmpty(message.getNotificationMessage())) {
                json.put("notification_message", message.getNotificationMessage())
            }
            val text = json.toString()
            DebugLogger.i("MessageSerialize", "message serialize messageV3ToString success, msgText=$text")
            return text
        } catch (e: JSONException) {
            DebugLogger.e("MessageSerialize", "message serialize messageV3ToString error, " + e.message)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Joins the file's lines with \n, so line terminators, including a trailing one, are not kept:
     * a\r\nb\n becomes a\nb. A missing file throws FileNotFoundException to the caller.
     */
    @JvmStatic
    fun readFile(file: File): String {
        val builder = StringBuilder()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(file))
            while (true) {
                val line = reader.readLine() ?: break
                if (builder.length != 0) {
                    builder.append("\n")
                }
                builder.append(line)
            }
        } finally {
            kotlin.jvm.internal.n_2.c(reader)
        }
        return builder.toString()
    }

    /**
     * Stores the fields that readAlogInfo reads back in dir/fileName and returns that file's
     * absolute path. The path is returned even when building or writing the JSON failed.
     */
    @JvmStatic
    fun writeAlogInfo(
        dir: File,
        fileName: String,
        did: String?,
        aid: String?,
        processName: String?,
        files: List<*>?
    ): String {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, fileName)
        val json = JSONObject()
        try {
            json.put("aid", aid)
            json.put("did", did)
            json.put("processName", processName)
            json.put("alogFiles", JSONArray(files))
            writeJson(file, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.absolutePath
    }

    /**
     * A null or empty path gives null instead of an exception; otherwise IOException from readFile
     * still propagates.
     */
    @JvmStatic
    fun readFilePath(path: String?): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        return readFile(File(path))
    }

    /**
     * The only mapping from push type to preference key, used by getToken and reportHuaweiToken.
     * Every other type maps to null.
     */
    @JvmStatic
    fun getTokenKey(type: AssemblePushType): String? {
        val key: String?
        when (type) {
            AssemblePushType.ASSEMBLE_PUSH_HUAWEI -> key = "hms_push_token"
            AssemblePushType.ASSEMBLE_PUSH_FCM -> key = "fcm_push_token_v2"
            AssemblePushType.ASSEMBLE_PUSH_COS -> key = "cos_push_token"
            AssemblePushType.ASSEMBLE_PUSH_FTOS -> key = "ftos_push_token"
            else -> key = null
        }
        return key
    }

    /**
     * Builds a registration string for type and returns it under RegInfo. Unlisted types still get
     * the key, with a null value. Every listed branch records brand, token and package name, and
     * only ASSEMBLE_PUSH_FCM reads its token without preferring the syncing token.
     */
    @JvmStatic
    fun getRegInfo(context: Context, type: AssemblePushType): HashMap<String, String?> {
        val map = HashMap<String, String?>()
        var regInfo: String? = null
        when (type) {
            AssemblePushType.ASSEMBLE_PUSH_HUAWEI -> {
                var info: ApplicationInfo? = null
                try {
                    info = context.packageManager.getApplicationInfo(context.packageName, 128)
                } catch (e: Exception) {
                    PushLogger.log(e.toString())
                }
                // The app id comes from the manifest metadata; -1 is sent when the application
                // info could not be read.
                val appId = if (info != null) info.metaData.getInt("com.huawei.hms.client.appid") else -1
                val builder = RegInfoBuilder("~")
                builder.append("HUAWEI", "brand")
                builder.append(getToken(context, type, true), "token")
                builder.append(context.packageName, "package_name")
                builder.append(appId, "app_id")
                regInfo = builder.toString()
            }
            AssemblePushType.ASSEMBLE_PUSH_FCM -> {
                val builder = RegInfoBuilder("~")
                builder.append("FCM", "brand")
                builder.append(getToken(context, type, false), "token")
                builder.append(context.packageName, "package_name")
                val version = getAssembleVersionCode()
                // A version of 0 means getAssembleVersionCode found nothing, so this branch sends
                // a fixed fallback. The ASSEMBLE_PUSH_FTOS branch below leaves the version out
                // instead.
                if (version != 0) {
                    builder.append(version, "version")
                } else {
                    builder.append(50909, "version")
                }
                regInfo = builder.toString()
            }
            AssemblePushType.ASSEMBLE_PUSH_COS -> {
                val builder = RegInfoBuilder("~")
                builder.append("OPPO", "brand")
                builder.append(getToken(context, type, true), "token")
                builder.append(context.packageName, "package_name")
                regInfo = builder.toString()
            }
            AssemblePushType.ASSEMBLE_PUSH_FTOS -> {
                val builder = RegInfoBuilder("~")
                builder.append("VIVO", "brand")
                builder.append(getToken(context, type, true), "token")
                builder.append(context.packageName, "package_name")
                val version = getAssembleVersionCode()
                if (version != 0) {
                    builder.append(version, "version")
                }
                regInfo = builder.toString()
            }
            else -> {
            }
        }
        map["RegInfo"] = regInfo
        return map
    }

    /**
     * Reads the file's remaining lines into a JSONArray, one string per line. An IOException
     * propagates to the caller.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readLines(file: File, offset: Long): JSONArray {
        val array = JSONArray()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader(file))
            // Only a positive offset skips ahead; 0, or the -1 used by readLinesAt, reads from the
            // start. BufferedReader.skip counts characters, not bytes.
            if (offset > 0L) {
                // Skip to the offset and drop the partial line there.
                reader.skip(offset)
                reader.readLine()
            }
            while (true) {
                val line = reader.readLine() ?: break
                array.put(line)
            }
        } finally {
            kotlin.jvm.internal.n_2.c(reader)
        }
        return array
    }

    /**
     * Notifies the push service only when an ASSEMBLE_PUSH_HUAWEI token is stored and no
     * ASSEMBLE_PUSH_FCM token is. The intent carries a level extra and, as description, the
     * preference key name rather than the token value.
     */
    @JvmStatic
    fun reportHuaweiToken(context: Context) {
        val prefs = context.getSharedPreferences("mipush_extra", 0)
        val huaweiKey = getTokenKey(AssemblePushType.ASSEMBLE_PUSH_HUAWEI)
        val fcmKey = getTokenKey(AssemblePushType.ASSEMBLE_PUSH_FCM)
        if (!TextUtils.isEmpty(prefs.getString(huaweiKey, ""))
            && TextUtils.isEmpty(prefs.getString(fcmKey, ""))
        ) {
            val client = PushServiceClient.getInstance(context)
            val intent = client.createServiceIntent()
            intent.setAction("com.xiaomi.mipush.thirdparty")
            intent.putExtra("com.xiaomi.mipush.thirdparty_LEVEL", 2)
            intent.putExtra("com.xiaomi.mipush.thirdparty_DESC", huaweiKey)
            client.sendServiceIntent(intent)
        }
    }

    /**
     * Copies src to dst in 8192-byte chunks, creating dst's parent directories. Exceptions, such
     * as one from a missing src, are printed and caught, so the method returns normally even when
     * the copy failed part way.
     */
    @JvmStatic
    fun copyFile(src: File, dst: File) {
        var input: FileInputStream? = null
        var output: FileOutputStream? = null
        try {
            dst.parentFile.mkdirs()
            input = FileInputStream(src)
            output = FileOutputStream(dst)
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) {
                    break
                }
                output.write(buffer, 0, read)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            kotlin.jvm.internal.n_2.c(input)
            kotlin.jvm.internal.n_2.c(output)
        }
    }

    /**
     * Stores url and body in dir/fileName in the form readUploadInfo reads. dump_file is always
     * empty and encrypt is always true.
     */
    @JvmStatic
    fun writeUploadInfo(dir: File, fileName: String, url: String?, body: JSONObject?) {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, fileName)
        val json = JSONObject()
        try {
            json.put("url", url)
            json.put("body", body)
            json.put("dump_file", "")
            json.put("encrypt", true)
            writeJson(file, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        file.absolutePath
    }

    /**
     * Adds file to zip under entryName, recursing into directories. A null or missing file adds
     * nothing, and IOException from reading or writing propagates.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zipFile(file: File?, entryName: String, zip: ZipOutputStream) {
        if (file != null && file.exists()) {
            val directory = file.isDirectory
            if (directory) {
                // A directory whose listing fails returns before any entry is added for it.
                val files = file.listFiles() ?: return
                zip.putNextEntry(ZipEntry(androidx.compose.material.a_2.r(entryName, "/")))
                // The top call passes an empty name, so the root's children get plain names and
                // deeper levels become parent/child.
                val prefix = if (entryName.length == 0) "" else entryName + "/"
                for (i in files.indices) {
                    zipFile(files[i], androidx.core.content.a_2.t(prefix).append(files[i].name).toString(), zip)
                }
            } else {
                // A regular file is streamed in 4096-byte chunks into the entry just opened; the
                // next putNextEntry or the stream's close finishes that entry.
                zip.putNextEntry(ZipEntry(entryName))
                var input: FileInputStream? = null
                try {
                    input = FileInputStream(file)
                    val buffer = ByteArray(4096)
                    while (true) {
                        val read = input.read(buffer)
                        if (-1 == read) {
                            break
                        }
                        zip.write(buffer, 0, read)
                    }
                } finally {
                    kotlin.jvm.internal.n_2.c(input)
                }
            }
        }
    }

    /**
     * Writes map as a properties file whose header comment is no. A null or empty map leaves the
     * file untouched. Keys and values are cast to String, so any other type throws
     * ClassCastException out of this method, while IOException is only logged.
     */
    @JvmStatic
    fun writeProperties(file: File, map: Map<*, *>?) {
        if (map != null && !map.isEmpty()) {
            var stream: FileOutputStream? = null
            try {
                val properties = Properties()
                stream = FileOutputStream(file)
                for (entry in map.entries) {
                    properties.setProperty(entry.key as String, entry.value as String)
                }
                properties.store(stream, "no")
            } catch (e: IOException) {
                ErrorLogger.log(e)
            } finally {
                kotlin.jvm.internal.n_2.c(stream)
            }
        }
    }

    /**
     * Array counterpart of writeJson: creates parent directories, streams the array through
     * JsonStreamWriter and flushes.
     */
    @JvmStatic
    fun writeJsonArray(file: File, array: JSONArray) {
        file.parentFile.mkdirs()
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(file))
            JsonStreamWriter(writer).writeArray(array)
            writer.flush()
        } catch (e: Throwable) {
            // Write failures are ignored.
        } finally {
            kotlin.jvm.internal.n_2.c(writer)
        }
    }

    /**
     * A null json writes nothing and creates no directories.
     */
    @JvmStatic
    fun writeJson(file: File, json: JSONObject?) {
        if (json == null) {
            return
        }
        file.parentFile.mkdirs()
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(file))
            JsonStreamWriter(writer).writeObject(json)
            writer.flush()
        } catch (e: Throwable) {
            // Write failures are ignored.
        } finally {
            kotlin.jvm.internal.n_2.c(writer)
        }
    }

    /**
     * Zips the given paths into out, after a first entry named /. A directory adds its children at
     * top level under their own names, not the directory itself. A plain file is added under its
     * name, and null or missing arguments are skipped. Directory d holding x.txt plus file y.log
     * gives entries /, x.txt and y.log.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun zipFiles(out: FilterOutputStream, vararg files: File?) {
        var zip: ZipOutputStream? = null
        try {
            zip = ZipOutputStream(out)
            zip.putNextEntry(ZipEntry("/"))
            for (file in files) {
                if (file != null && file.exists()) {
                    val children: Array<out File>?
                    if (file.isDirectory) {
                        children = file.listFiles()
                    } else {
                        children = arrayOf(file)
                    }
                    if (children != null) {
                        for (i in children.indices) {
                            val child = children[i]
                            zipFile(child, child.name, zip)
                        }
                    }
                }
            }
        } finally {
            kotlin.jvm.internal.n_2.c(zip)
        }
    }

    /**
     * A null or empty path does nothing; otherwise the result of deleteFile is dropped.
     */
    @JvmStatic
    fun deletePath(path: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        deleteFile(File(path))
    }

    /**
     * Writes text in the platform default charset, appending or replacing according to append.
     * Null or empty text returns before any directory is created or the file is touched.
     * IOException propagates to the caller.
     */
    @JvmStatic
    fun writeString(text: String?, file: File, append: Boolean) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        file.parentFile.mkdirs()
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(file, append)
            stream.write(text!!.toByteArray(Charset.defaultCharset()))
            stream.flush()
        } finally {
            kotlin.jvm.internal.n_2.c(stream)
        }
    }

    /** Sends a user profile request at most once a minute and only when the profile changed. */
    @JvmStatic
    fun uploadProfile(
        appLogEngine: AppLogEngine,
        index: Int,
        profile: JSONObject?,
        callback: ProfileCallback?,
        handler: Handler?
    ) {
        // index picks both the time slot and the hash slot; elapsed is measured from the last
        // stored time for that index.
        val elapsed = System.currentTimeMillis() - lastProfileTimes[index]
        var changed = false
        val expired: Boolean
        // Within 60000 ms of the last request the call is throttled. For example, 30000 ms since
        // the last send reports failure code 4 and stops, even if the profile changed.
        if (elapsed > 60000L) {
            expired = true
        } else {
            expired = false
        }
        // A null profile counts as unchanged, as does one whose JSON string hashes to the stored
        // value.
        if (profile != null && lastProfileHashes[index] != profile.toString().hashCode()) {
            changed = true
        }
        AppLogger.debug("exec $index, $expired, $changed", null)
        if (!expired) {
            if (callback != null) {
                (callback as ProfileResultCallback).onFailure(4)
            }
            return
        }
        // An unchanged profile sends no request; the else branch reports success at once.
        if (changed) {
            val context = AppLog.getContext()
            val deviceId = appLogEngine.deviceManager.header.optString("device_id", "")
            val appId = appLogEngine.deviceManager.getAppId()
            val profileUri = appLogEngine.getInitConfig().getProfileUri()
            // Device id, app id and profile URI must all be non-empty; otherwise failure code 3 is
            // reported and nothing is sent.
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(profileUri)) {
                // The URL is built from profileUri plus a path holding appId and the method name
                // that index selects.
                val url = androidx.compose.material.a_2.r(
                    profileUri,
                    androidx.core.content.a_2.n("/service/api/v3/userprofile/", appId, "/", PROFILE_METHODS[index])
                )
                val body = JSONObject()
                try {
                    // The header sent is limited to PROFILE_HEADER_KEYS, and names missing from
                    // the device header are left out. If that copy throws JSONException, an empty
                    // header is sent instead.
                    val header = appLogEngine.deviceManager.copyHeader()
                    var profileHeader: JSONObject
                    try {
                        profileHeader = JSONObject(header, PROFILE_HEADER_KEYS)
                        profileHeader.put("sdk_version", header.opt("sdk_version").toString())
                        profileHeader.put("tz_offset", header.opt("tz_offset").toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        profileHeader = JSONObject()
                    }
                    body.put("header", profileHeader)
                    body.put("profile", profile)
                    // A fresh header copy supplies device_id, user_id and ssid for the user
                    // object. A JSONException anywhere in building body leaves it partly filled,
                    // but it is still sent.
                    val currentHeader = appLogEngine.deviceManager.copyHeader()
                    val user = JSONObject()
                    user.put("device_id", currentHeader.opt("device_id"))
                    user.put("user_id", currentHeader.opt("user_id"))
                    user.put("ssid", currentHeader.opt("ssid"))
                    body.put("user", user)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val content = body.toString()
                val resultCallback = ProfileResultCallback(index, profile, callback)
                val task = ProfileUploadTask(url, appId, content, resultCallback, context)
                // With a handler, the upload is posted to that handler's thread. Without one it
                // runs right here, and a warning is logged first when here is the main thread.
                if (handler != null) {
                    handler.post(task)
                } else {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        AppLogger.warn(null)
                    }
                    task.run()
                }
                return
            }
            if (callback != null) {
                (callback as ProfileResultCallback).onFailure(3)
            }
        } else if (callback != null) {
            (callback as ProfileResultCallback).onSuccess()
        }
    }

    /**
     * Deletes a file or a whole directory tree. A missing path counts as success, and an
     * unwritable path returns false without any attempt. Inside a directory, unwritable child
     * files are skipped and make the result false, subdirectories recurse, and the directory
     * itself is deleted last, which fails if anything is left in it.
     */
    @JvmStatic
    fun deleteFile(file: File): Boolean {
        val exists = file.exists()
        var result = true
        if (!exists) {
            return true
        }
        if (!file.canWrite()) {
            return false
        }
        if (file.isFile) {
            return file.delete()
        }
        if (file.isDirectory) {
            val files = file.listFiles()
            var i = 0
            while (files != null && i < files.size) {
                val deleted: Boolean
                if (files[i].isFile) {
                    if (!files[i].canWrite()) {
                        result = false
                        i++
                        continue
                    }
                    deleted = files[i].delete()
                } else {
                    deleted = deleteFile(files[i])
                }
                // A failed child turns the result false, but the loop still visits the remaining
                // children.
                result = result and deleted
                i++
            }
            result = result and file.delete()
        }
        return result
    }

    /**
     * Reads every line of path into a JSONArray, with -1 meaning no skipping. A null or empty path
     * gives null.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readLinesAt(path: String?): JSONArray? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        return readLines(File(path), -1L)
    }

    /**
     * Hands token, context and type to a SharedRunnable and schedules it through the context's
     * JobExecutor; the token is not stored here.
     */
    @JvmStatic
    fun scheduleTokenUpdate(context: Context, type: AssemblePushType, token: String?) {
        JobExecutor.getInstance(context).schedule(0, SharedRunnable(token, context, type, 12))
    }
}
