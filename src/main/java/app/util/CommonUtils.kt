/*
 * Collects unrelated static helpers in one singleton: a cached network-type lookup, null-guarded
 * wrappers that forward log lines to a ChannelFlowContinuation's logger, reflection-based
 * conversion between JSONObject and CJPayObject fields, small text-file stores using '%%%' and '#'
 * separators, protobuf wire-format readers, a host canonicalizer with its own IPv6 parser, a
 * key-material mixer and coroutine context helpers. The wire-format readers share one calling
 * convention: each takes a byte offset, leaves its decoded value in a ParseContext, and returns
 * the offset just past what it consumed, so callers chain them. The only mutable state is the
 * three network fields. getCachedNetworkType reads and writes them, and getNetworkName is built on
 * top of it.
 */
package app.util

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.TextUtils

import app.async.CancellableTask
import app.async.ProducerKey
import app.async.SuspendingConsumer

import app.callbacks.MultiActionLambda

import app.tracking.GaltaNorCallBackCenter
import app.tracking.SdkConfig2

import cashier.fingerprint.IoUtils

import channels.ProducerScope
import channels.SendChannelHolder

import codec.HexCodec

import com.android.ttcjpaysdk.base.json.CJPayObject

import com.bytedance.bdtracker.i3_2

import com.bytedance.sdk.empay.proguard.util.i_2

import com.google.crypto.tink.shaded.protobuf.a1_2
import com.google.crypto.tink.shaded.protobuf.c0_2
import com.google.crypto.tink.shaded.protobuf.e0_2
import com.google.crypto.tink.shaded.protobuf.f0_2
import com.google.crypto.tink.shaded.protobuf.h0_2
import com.google.crypto.tink.shaded.protobuf.j1_2
import com.google.crypto.tink.shaded.protobuf.k_2
import com.google.crypto.tink.shaded.protobuf.m1_2
import com.google.crypto.tink.shaded.protobuf.n_2
import com.google.crypto.tink.shaded.protobuf.o0_2
import com.google.crypto.tink.shaded.protobuf.r_2
import com.google.crypto.tink.shaded.protobuf.x
import com.google.crypto.tink.shaded.protobuf.y1_2

import com.xiaomi.push.service.r1_2

import compose.ComposableFunction2

import coroutines.ContextElement
import coroutines.ContextKey
import coroutines.ContextPlus
import coroutines.CoroutineContext
import coroutines.EmptyContext

import crypto.KeyDerivation

import decoding.ParseContext

import diagnostics.JobLogger

import env.EnvChecker

import crypto.CipherEnvelope
import crypto.Utf8Payload

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.net.IDN
import java.net.InetAddress
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import json.JsonIgnore

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import logging.BizLogger

import logs.BindLogger
import logs.LogManager

import net.HexUtil

import okio.Buffer

import org.json.JSONArray
import org.json.JSONObject

import perf.PerKey

import push.assemble.DeviceIdReporter

import session.ChannelFlowContinuation

import unnamed.MiscUtils

object CommonUtils {

    // 1 means the network type has not been resolved yet.
    var cachedNetworkType = 1
    /**
     * Time in milliseconds of the last forced refresh; it starts at 0, so the first forced refresh
     * passes the two-second gate in getCachedNetworkType.
     */
    var lastNetworkCheckTime: Long = 0
    /**
     * Set in a finally block after the first registration attempt, so a failed registerReceiver is
     * not attempted again.
     */
    var receiverRegistered = false

    /**
     * Forwards the key, tag and value to the continuation's logger as a detail entry; a null
     * continuation drops the entry.
     */
    fun logInfo(cfg: ChannelFlowContinuation?, key: String?, tag: String?, value: String?) {
        if (cfg == null) return
        cfg.logger.logDetail(key, tag, value)
    }

    /**
     * Maps the numeric code from getCachedNetworkType to a label. Codes without a label, such as 1
     * (unresolved) or 2 (no usable connection in getNetworkTypeCode), give an empty string.
     * Example: a Wi-Fi connection yields code 6 and returns "wifi".
     */
    fun getNetworkName(ctx: Context?, forceRefresh: Boolean): String {
        val code = getCachedNetworkType(ctx, forceRefresh)
        return when (code) {
            3 -> "mobile"
            4 -> "2g"
            5 -> "3g"
            6 -> "wifi"
            7 -> "4g"
            8 -> "5g"
            9 -> "wifi24ghz"
            10 -> "wifi5ghz"
            11 -> "3gh"
            12 -> "3ghp"
            else -> ""
        }
    }

    /** Thread-safe log persistence. */
    @Synchronized
    fun persistLog(ctx: Context?, cfg: ChannelFlowContinuation?, tag: String?, entry: String?) {
        // Both arguments are required; the write goes to AppUtils.writeLog with the continuation's
        // logger, and @Synchronized on the object makes it wait for any running saveLogEntry,
        // which locks the same monitor.
        if (ctx == null || cfg == null) return
        app.util.AppUtils.writeLog(ctx, cfg.logger, tag, entry)
    }

    /**
     * Resolves the target file from the logger by tag, then hands the entry to
     * ErrorLogger.persist. Any Throwable, including one raised while resolving the file, goes to
     * d_2.h instead of propagating to the caller.
     */
    @Synchronized
    fun saveLogEntry(ctx: Context?, cfg: ChannelFlowContinuation?, tag: String?, entry: String?) {
        if (ctx == null || cfg == null) return
        try {
            val logFile = cfg.logger.resolveFile(tag)
            ErrorLogger.persist(ctx, logFile, entry)
        } catch (e: Throwable) {
            com.bumptech.glide.d_2.h(e)
        }
    }

    /**
     * Builds a CipherEnvelope tagged "NP" from the current time, the reporter's oaid and a stored
     * sequence count. If any step throws, it builds an "EX" envelope with zero time, an empty
     * payload and count 0 instead, and returns null only when that also throws.
     */
    fun buildSequencedResult(): CipherEnvelope? {
        return try {
            val timestamp = System.currentTimeMillis()
            val payload = Utf8Payload(DeviceIdReporter.getDefaultInstance().oaid)
            val context = DeviceIdReporter.getDefaultInstance().context
            // The read runs while holding the RepeatContext class monitor, so it cannot interleave
            // with any other block synchronized on that class.
            val count = synchronized(RepeatContext::class.java) {
                SequenceStore.read(context, "alipay_cashier_ap_seq_v")
            }
            // The count is narrowed to Short, so values above 32767 wrap; for example 40000
            // becomes -25536.
            CipherEnvelope.create("NP", timestamp, payload, count.toInt().toShort(), r1_2())
        } catch (_: Exception) {
            try {
                CipherEnvelope.create("EX", 0L, Utf8Payload(""), 0.toShort(), r1_2())
            } catch (_: Exception) {
                null
            }
        }
    }

    /**
     * Returns the cached code and resolves it lazily on first use. When forceRefresh is set, it
     * queries again at most once per 2000 ms. Without forceRefresh, a code once resolved is
     * returned as is.
     */
    fun getCachedNetworkType(ctx: Context?, forceRefresh: Boolean): Int {
        // Registers the i3_2 receiver once, on the application context so it is not bound to an
        // Activity's lifecycle. A null context skips this block and leaves the flag false, so a
        // later call with a context still registers.
        if (!receiverRegistered && ctx != null) {
            try {
                val filter = IntentFilter()
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                filter.addAction("android.net.wifi.STATE_CHANGE")
                ctx.applicationContext.registerReceiver(
                    i3_2(), filter
                )
            } catch (e: Throwable) {
                // A registration failure is only logged; the finally block below still marks
                // registration as done.
                val logger: BindLogger = LogManager.getInstance()
                (logger as LogManager).log("registerReceiver failed, because: " + e.message, *arrayOfNulls<Any>(0))
            } finally {
                receiverRegistered = true
            }
        }
        // Example: on a first call with forceRefresh true, the type is queried here and again just
        // below, because lastNetworkCheckTime is still 0.
        if (cachedNetworkType == 1) cachedNetworkType = getNetworkTypeCode(ctx)
        // Example: a forced call 1500 ms after the last refresh returns the cached code; one 2500
        // ms after it queries again and restamps the time.
        if (forceRefresh && System.currentTimeMillis() - lastNetworkCheckTime > 2000L) {
            cachedNetworkType = getNetworkTypeCode(ctx)
            lastNetworkCheckTime = System.currentTimeMillis()
        }
        return cachedNetworkType
    }

    /**
     * Resolves the active connection to a code. Wi-Fi gives 6. For mobile, telephony type 13 gives
     * 7, the listed types give 5, type 20 gives 8, and any other type gives 3. Other connection
     * kinds give 3, and no available connection gives 2. Any Throwable gives 3, including the
     * NullPointerException that ctx!! throws for a null context.
     */
    fun getNetworkTypeCode(ctx: Context?): Int {
        return try {
            val cm = ctx!!.getSystemService("connectivity") as ConnectivityManager
            val info = cm.activeNetworkInfo
            if (info != null && info.isAvailable) {
                val type = info.type
                if (ConnectivityManager.TYPE_WIFI == type) return 6
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    val tm = ctx.getSystemService("phone") as TelephonyManager?
                        ?: return 2
                    when (tm.networkType) {
                        13 -> return 7
                        3, 5, 6, 8, 9, 10, 12, 14, 15 -> return 5
                        20 -> return 8
                        else -> return 3
                    }
                }
                3
            } else 2
        } catch (_: Throwable) {
            3
        }
    }

    /** Parse a JSONObject into a typed CJPayObject instance using reflection. */
    fun parseJsonToObject(json: JSONObject?, clazz: Class<*>): CJPayObject? {
        // The clock starts before delegating to fromJsonObject, so the reported time covers the
        // whole reflective parse, nested objects included.
        val start = System.currentTimeMillis()
        val result = fromJsonObject(json, clazz)
        // Metrics are sent only when the JSON carries the URL key. Any failure while building or
        // sending the event is swallowed, so the parsed result is returned either way.
        if (json != null && json.has("cj_pay_network_api_to_json_url")) {
            val elapsed = System.currentTimeMillis() - start
            // length() counts top-level keys only, so a nested object adds one to the size
            // whatever its contents.
            val keyCount = json.length().toLong()
            try {
                val event = i_2.a("", "")
                event.put("type", "json2obj")
                event.put("className", clazz.name)
                event.put("time", elapsed)
                event.put("size", keyCount)
                event.put("url", getApiBaseUrl(json))
                event.put("server_type", SdkConfig2.envType)
                // The same event object goes out through both reportArray and reportObject under
                // one event name.
                GaltaNorCallBackCenter.getInstance().reportArray("wallet_rd_json_parser_info", event)
                GaltaNorCallBackCenter.getInstance().reportObject("wallet_rd_json_parser_info", event)
            } catch (_: Throwable) {
            }
        }
        return result
    }

    /** Convert a CJPayObject instance to JSONObject. */
    fun toJsonObject(obj: CJPayObject?): JSONObject? {
        // Walks declaredFields, so only fields declared on the runtime class are written, not
        // inherited ones.
        if (obj == null) return null
        val json = JSONObject()
        val clazz: Class<*> = obj.javaClass
        var fields: Array<Field>? = null
        try {
            fields = clazz.declaredFields
        } catch (e: Exception) {
            com.bytedance.sdk.empay.proguard.r.a_2.b("GaltaNorJsonParser", clazz.name + " Parser error: ", e)
        }
        // A class with no declared fields gives null rather than an empty JSONObject.
        if (fields == null || fields.size == 0) return null
        // One try wraps the whole loop. An exception on any field stops the walk, and the object
        // filled so far is still returned.
        try {
            for (field in fields) {
                // isAccessible lets private fields be read; fields carrying @JsonIgnore are
                // skipped entirely.
                field.isAccessible = true
                if (field.getAnnotation(JsonIgnore::class.java) != null) {
                    continue
                }
                val fieldClass = field.type
                var fieldValue: Any? = null
                fieldValue = field.get(obj)
                val key = field.name
                // Primitive and String values are put as is. A null String leaves the key out,
                // because JSONObject.put removes the mapping for a null value.
                if (fieldClass.isPrimitive || fieldClass == String::class.java) {
                    json.put(key, fieldValue)
                } else if (MutableList::class.java.isAssignableFrom(fieldClass)) {
                    val pt = field.genericType as ParameterizedType
                    val listClass = pt.actualTypeArguments[0] as Class<*>
                    if (CJPayObject::class.java.isAssignableFrom(listClass)) {
                        val arr = JSONArray()
                        for (item in fieldValue as List<CJPayObject>) arr.put(toJsonObject(item))
                        json.put(key, arr)
                    } else if (listClass.isPrimitive || listClass == String::class.java) {
                        val arr = JSONArray()
                        for (item in fieldValue as List<*>) arr.put(item)
                        json.put(key, arr)
                    }
                } else if (MutableMap::class.java.isAssignableFrom(fieldClass)) {
                    val pt = field.genericType as ParameterizedType
                    val typeArgs = pt.actualTypeArguments
                    // Only Map<String, String> fields are written, and an empty map leaves the key
                    // out instead of writing {}.
                    if (typeArgs[0] == String::class.java && typeArgs[1] == String::class.java) {
                        val mapObj = JSONObject()
                        for ((k, v) in fieldValue as Map<*, *>) {
                            mapObj.put(k as String?, v)
                        }
                        if (mapObj.keys().hasNext()) json.put(key, mapObj)
                    }
                } else if (CJPayObject::class.java.isAssignableFrom(fieldClass)) {
                    // Nested objects recurse. A nested object with no declared fields converts to
                    // null, which removes the key.
                    json.put(key, toJsonObject(fieldValue as CJPayObject?))
                } else if (JSONObject::class.java.isAssignableFrom(fieldClass)) {
                    json.put(key, fieldValue)
                }
            }
        } catch (_: Exception) {
        }
        return json
    }

    /** Parse a JSON string into a CJPayObject, falling back to an empty instance on a parse error. */
    fun parseJsonString(clazz: Class<*>, raw: String?): CJPayObject? {
        // JSONObject(raw) throws on malformed text. In that case a blank instance from the no-arg
        // constructor is returned, and null only when that instantiation fails too.
        return try {
            fromJsonObject(JSONObject(raw), clazz)
        } catch (e: Exception) {
            com.bytedance.sdk.empay.proguard.r.a_2.a("GaltaNorJsonParser", clazz.name + " Parser error: ", e)
            var instance: CJPayObject?
            try {
                instance = clazz.newInstance() as CJPayObject
            } catch (e2: Exception) {
                com.bytedance.sdk.empay.proguard.r.a_2.b("GaltaNorJsonParser", clazz.name + " Parser error: ", e2)
                instance = null
            }
            instance
        }
    }

    /** Fill a new instance of the class from the matching public, non-final fields of the JSONObject. */
    fun fromJsonObject(json: JSONObject?, clazz: Class<*>): CJPayObject? {
        // Instantiates through the no-arg constructor first. A failure there returns null; a null
        // json returns the blank instance unchanged.
        var fields: Array<Field>? = null
        var result: CJPayObject?
        try {
            result = clazz.newInstance() as CJPayObject
        } catch (e: Exception) {
            com.bytedance.sdk.empay.proguard.r.a_2.b("GaltaNorJsonParser", clazz.name + " Parser error: ", e)
            result = null
        }
        if (result == null) return result
        if (json == null) return result
        try {
            // clazz.fields lists only public fields, inherited ones included, unlike the
            // declaredFields that toJsonObject walks.
            fields = clazz.fields
        } catch (e: Exception) {
            com.bytedance.sdk.empay.proguard.r.a_2.b("GaltaNorJsonParser", clazz.name + " Parser error: ", e)
        }
        if (fields != null && fields.size > 0) {
            for (field in fields) {
                // Final fields are never assigned from JSON.
                if (Modifier.isFinal(field.modifiers)) continue
                // Each field has its own try, so a mismatch such as a JSON string aimed at an int
                // field skips only that field.
                try {
                    field.isAccessible = true
                    val type = field.type
                    if (type.isPrimitive) {
                        val name = field.name
                        if (name != null && !json.isNull(name)) {
                            // Primitive values are set from opt without conversion, so the boxed
                            // JSON number must be assignable to the field. For example, a Long
                            // value fails for an int field and is skipped, while an Integer widens
                            // into a long field.
                            field.set(result, json.opt(field.name))
                        }
                    } else if (MutableList::class.java.isAssignableFrom(type)) {
                        val list = ArrayList<Any?>()
                        // The element class comes from the field's generic type argument and is
                        // used only to parse elements that are JSON objects.
                        val itemClass = (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
                        val array = json.optJSONArray(field.name)
                        if (array != null) {
                            // Example: for [{...}, 3, null] the object is parsed recursively as
                            // itemClass, 3 is added as is, and the JSON null is dropped.
                            for (i in 0 until array.length()) {
                                val items = json.optJSONArray(field.name)
                                if (items != null) {
                                    val item = items.optJSONObject(i)
                                    if (item != null) {
                                        val parsed = fromJsonObject(item, itemClass)
                                        if (parsed != null) {
                                            list.add(parsed)
                                        }
                                    } else if (!items.isNull(i)) {
                                        list.add(items.opt(i))
                                    }
                                }
                            }
                            // The list is assigned only when the key holds an array; otherwise the
                            // value set by the constructor stays.
                            field.set(result, list)
                        }
                    } else if (MutableMap::class.java.isAssignableFrom(type)) {
                        // Every value is read with optString, so numbers or nested objects are
                        // stored in their text form, and the map replaces the field only when the
                        // key holds an object.
                        val map = HashMap<String, String>()
                        val nested = json.optJSONObject(field.name)
                        if (nested != null) {
                            val iterator = nested.keys()
                            while (iterator.hasNext()) {
                                val key = iterator.next()
                                map[key] = nested.optString(key)
                            }
                            field.set(result, map)
                        }
                    } else if (String::class.java.isAssignableFrom(type)) {
                        val name = field.name
                        // String, JSONObject and nested-object fields are set only when the key is
                        // present and not JSON null; a number sent for a String field fails the
                        // set and is skipped.
                        if (name != null && !json.isNull(name)) {
                            field.set(result, json.opt(field.name))
                        }
                    } else if (JSONObject::class.java.isAssignableFrom(type)) {
                        val name = field.name
                        if (name != null && !json.isNull(name)) {
                            field.set(result, json.opt(field.name))
                        }
                    } else if (CJPayObject::class.java.isAssignableFrom(type)) {
                        val name = field.name
                        if (name != null && !json.isNull(name)) {
                            val value = json.opt(field.name)
                            // A nested object may arrive as a JSON object or as a string that
                            // holds JSON. The string path goes through parseJsonString, whose
                            // blank-instance fallback still assigns an empty object for unparsable
                            // text.
                            if (value is JSONObject) {
                                val nested = fromJsonObject(value, type)
                                if (nested != null) {
                                    field.set(result, nested)
                                }
                            } else if (value is String) {
                                val nested = parseJsonString(type, value)
                                if (nested != null) {
                                    field.set(result, nested)
                                }
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
        return result
    }

    /** Load key-value pairs from a line-delimited text file ("key%%%value" format). */
    fun loadMapFromFile(path: String?): HashMap<String?, String?> {
        // An empty path, or one for which c.x returns false, yields an empty map. A read error is
        // logged, and the pairs read before it are kept.
        val map = HashMap<String?, String?>()
        if (!TextUtils.isEmpty(path) && com.bytedance.sdk.dp.core.act.c.x(path)) {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(path))
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    // Only the first two '%%%' parts count. Lines with an empty key or value are
                    // skipped, and a later line with the same key overwrites an earlier one.
                    // Example: "a%%%1%%%x" stores a -> 1.
                    val parts = line!!.split("%%%")
                    if (parts.size >= 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                        map[parts[0]] = parts[1]
                    }
                }
            } catch (e: Exception) {
                JobLogger.logException(e)
            } finally {
                IoUtils.closeQuietly(reader)
            }
        }
        return map
    }

    /** Save key-value pairs to a line-delimited text file ("key%%%value" format). */
    fun saveMapToFile(path: String?, map: HashMap<String?, String?>?) {
        // An empty path or empty map leaves any existing file untouched. Otherwise the file is
        // deleted and rewritten with one "key%%%value" line per entry, in the map's iteration
        // order.
        if (TextUtils.isEmpty(path) || map!!.size == 0) return
        val file = File(path)
        if (file.exists()) file.delete()
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(FileWriter(file))
            for (key in map.keys) {
                // A null key or value is written as the text "null", which loadMapFromFile reads
                // back as that literal string.
                writer.write(key + "%%%" + map[key])
                writer.newLine()
            }
        } catch (e: Exception) {
            JobLogger.logException(e)
        } finally {
            IoUtils.closeQuietly(writer)
        }
    }

    /** Parse a "first#second" string into two longs, or null when a part is not a number. */
    fun parseLongPair(raw: String?): LongArray? {
        // Splits on '#' and trims spaces and control characters. With fewer than two parts, the
        // zero-filled array is returned rather than null. Examples: " 12 # 7 " gives [12, 7],
        // "abc#1" gives null, and "5" gives [0, 0].
        val result = LongArray(2)
        return try {
            val parts = Pattern.compile("#").split(raw)
            if (parts.size >= 2) {
                result[0] = parts[0].trim { it <= ' ' }.toLong()
                result[1] = parts[1].trim { it <= ' ' }.toLong()
            }
            result
        } catch (e: Exception) {
            JobLogger.logException(e)
            null
        }
    }

    /** Add the two values to the "first#second" counters stored under the key. */
    fun accumulateDurations(
        map: HashMap<String?, String?>, fqn: String?,
        flowMs: Long, retryMs: Long
    ) {
        // Example: a stored "100#5" plus 20 and 3 becomes "120#8". Unparsable text, a stored first
        // value of 0 or less, or a negative second value resets the entry to the new pair instead
        // of adding to it.
        val existing = map[fqn]
        if (TextUtils.isEmpty(existing)) {
            map[fqn] = "$flowMs#$retryMs"
        } else {
            val parsed = parseLongPair(existing)
            var combined: String
            combined = if (parsed == null || parsed[0] <= 0L || parsed[1] < 0L) {
                "$flowMs#$retryMs"
            } else {
                "${flowMs + parsed[0]}#${retryMs + parsed[1]}"
            }
            map[fqn] = combined
        }
    }

    /** Clear a system property and delete its file under ".SystemConfig" in external storage. */
    fun removeSystemConfig(key: String?): String? {
        // The system property is cleared before any check. clearProperty throws for a null or
        // empty key, and that error is ignored.
        try {
            System.clearProperty(key)
        } catch (_: Throwable) {
        }
        // result keeps this initial value when EnvChecker.isEnabled is false or when the file
        // existed and was deleted. It becomes null when the file is absent, c.f() returns false,
        // or an exception is thrown.
        var result: String? = ""
        if (EnvChecker.isEnabled("")) {
            // The path is relative, ".SystemConfig" then the separator then the key, and is
            // resolved below the external storage root.
            val relativePath = MiscUtils.join(StringBuilder(".SystemConfig"), File.separator, key)
            try {
                if (com.bumptech.glide.c.f()) {
                    val absolutePath = Environment.getExternalStorageDirectory().absolutePath
                    val file = File(absolutePath, relativePath)
                    if (file.exists()) {
                        file.delete()
                        return result
                    }
                }
            } catch (_: Exception) {
            }
            result = null
        }
        return result
    }

    /**
     * Writes the four fields joined by '#' in the order parsePerKey reads them. For example, type
     * 1, name "x", level 2 and count 3 give "1#x#2#3". A name containing '#' would not read back
     * to the same PerKey.
     */
    fun formatPerKey(perKey: PerKey): String =
        "${perKey.type}#${perKey.name}#${perKey.level}#${perKey.count}"

    /** Parse a "type#name#level#count" string; a number error keeps the fields read so far. */
    fun parsePerKey(raw: String?): PerKey? {
        // At least four non-empty '#' parts are needed, and extra parts are ignored. Because
        // result is assigned before the numbers are parsed, "1#x#z#3" returns a PerKey with type 1
        // and name "x", with level and count left unset.
        var result: PerKey? = null
        try {
            val parts: List<String>? = if (TextUtils.isEmpty(raw)) null else raw!!.split("#")
            if (parts != null && parts.size >= 4 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])
                && !TextUtils.isEmpty(parts[2]) && !TextUtils.isEmpty(parts[3])
            ) {
                val perKey = PerKey()
                result = perKey
                perKey.type = parts[0].toInt()
                perKey.name = parts[1]
                perKey.level = parts[2].toInt()
                perKey.count = parts[3].toInt()
            }
        } catch (e: Exception) {
            JobLogger.log("parse per key error")
        }
        return result
    }

    fun isNullOrEmpty(list: List<*>?): Boolean = list == null || list.size == 0

    /**
     * Logs the data under the fixed "biz" tag; a null continuation is ignored.
     */
    fun logBiz(cfg: ChannelFlowContinuation?, data: String?) {
        if (cfg == null) return
        cfg.logger.log("biz", data)
    }

    /**
     * The throwable is rendered by BizLogger.formatThrowable and logged as the detail value under
     * the two given tags.
     */
    fun logError(cfg: ChannelFlowContinuation?, errTag: String?, tag: String?, err: Throwable?) {
        if (cfg == null) return
        cfg.logger.logDetail(errTag, tag, BizLogger.formatThrowable(err))
    }

    /**
     * The detail text is built by a_2.s from msg, ": " and the formatted throwable, and is logged
     * with "biz" as the first tag and errTag as the second.
     */
    fun logErrorWithMessage(cfg: ChannelFlowContinuation?, errTag: String?, err: Throwable?, msg: String?) {
        if (cfg == null) return
        cfg.logger.logDetail("biz", errTag, androidx.compose.material.a_2.s(msg, ": ", BizLogger.formatThrowable(err)))
    }

    /**
     * Key and data are joined with '|' through string templates, so a null part appears as the
     * text "null".
     */
    fun logEventPair(cfg: ChannelFlowContinuation?, eventTag: String?, key: String?, data: String?) {
        if (cfg == null) return
        cfg.logger.log(eventTag, "${key}|${data}")
    }

    /**
     * Reinterprets the eight little-endian bytes read by readFixed64 as an IEEE 754 double;
     * readFloat does the same with four bytes.
     */
    fun readDouble(index: Int, bytes: ByteArray): Double =
        java.lang.Double.longBitsToDouble(readFixed64(index, bytes))

    fun readFloat(index: Int, bytes: ByteArray): Float =
        java.lang.Float.intBitsToFloat(readFixed32(index, bytes))

    /**
     * Assembles four bytes little-endian. Each byte is masked with 0xFF so that sign extension of
     * negative bytes does not spill into the higher bits. Example: bytes 01 02 00 00 give 0x0201 =
     * 513. index + 3 must be inside the array.
     */
    fun readFixed32(index: Int, bytes: ByteArray): Int {
        return (bytes[index].toInt() and 0xFF) or
                ((bytes[index + 1].toInt() and 0xFF) shl 8) or
                ((bytes[index + 2].toInt() and 0xFF) shl 16) or
                ((bytes[index + 3].toInt() and 0xFF) shl 24)
    }

    /**
     * The same little-endian assembly over eight bytes. Each byte is widened to Long before
     * shifting, because an Int shifted by 32 or more would wrap the shift distance.
     */
    fun readFixed64(index: Int, bytes: ByteArray): Long {
        return (bytes[index].toLong() and 0xFF) or
                ((bytes[index + 1].toLong() and 0xFF) shl 8) or
                ((bytes[index + 2].toLong() and 0xFF) shl 16) or
                ((bytes[index + 3].toLong() and 0xFF) shl 24) or
                ((bytes[index + 4].toLong() and 0xFF) shl 32) or
                ((bytes[index + 5].toLong() and 0xFF) shl 40) or
                ((bytes[index + 6].toLong() and 0xFF) shl 48) or
                ((bytes[index + 7].toLong() and 0xFF) shl 56)
    }

    /**
     * Reads a varint length prefix, then takes that many bytes into holder.result and returns the
     * offset just past them. A negative length, or one longer than the remaining array, throws
     * before any copy. Example: at index 10 with prefix byte 3, bytes 11 to 13 are taken and 14 is
     * returned.
     */
    @Throws(h0_2::class)
    fun readBytes(bytes: ByteArray, index: Int, holder: ParseContext): Int {
        val afterTag = readVarint32(bytes, index, holder)
        val len = holder.intValue
        if (len < 0) throw h0_2.g()
        if (len > bytes.size - afterTag) throw h0_2.i()
        if (len == 0) {
            holder.result = k_2.b
            return afterTag
        }
        holder.result = k_2.c(afterTag, len, bytes)
        return afterTag + len
    }

    /**
     * Uses the same framing as readBytes but decodes the bytes into a String with charset f0_2.a;
     * a zero length stores an empty string without touching the array.
     */
    @Throws(h0_2::class)
    fun readString(bytes: ByteArray, index: Int, holder: ParseContext): Int {
        val afterTag = readVarint32(bytes, index, holder)
        val len = holder.intValue
        if (len < 0) throw h0_2.g()
        if (len == 0) {
            holder.result = ""
            return afterTag
        }
        holder.result = String(bytes, afterTag, len, f0_2.a)
        return afterTag + len
    }

    /**
     * Uses the same framing, but the decoding is done by y1_2.a.o, which is given the offset, the
     * length and the array.
     */
    @Throws(h0_2::class)
    fun readStringUtf8(bytes: ByteArray, index: Int, holder: ParseContext): Int {
        val afterTag = readVarint32(bytes, index, holder)
        val len = holder.intValue
        if (len < 0) throw h0_2.g()
        if (len == 0) {
            holder.result = ""
            return afterTag
        }
        holder.result = y1_2.a.o(afterTag, len, bytes)
        return afterTag + len
    }

    /**
     * Fast path for one-byte varints: a non-negative signed byte has its continuation bit clear,
     * so values 0 to 127 are stored directly. Otherwise readVarintSlow continues from the next
     * byte. Example: byte 0x05 stores 5 and returns index + 1.
     */
    fun readVarint32(bytes: ByteArray, index: Int, holder: ParseContext): Int {
        val idx = index + 1
        val b = bytes[index]
        if (b >= 0) {
            holder.intValue = b.toInt()
            return idx
        }
        return readVarintSlow(b.toInt(), bytes, idx, holder)
    }

    /**
     * Decodes a base-128 varint, seven bits per byte with the low group first, and continues while
     * a byte's high bit is set, which makes it negative as a signed byte. Example: bytes 0xAC 0x02
     * give 44 | (2 shl 7) = 300 and return index + 2.
     */
    fun readVarint64(bytes: ByteArray, index: Int, holder: ParseContext): Int {
        val next = index + 1
        val first = bytes[index].toLong()
        if (first >= 0L) {
            holder.longValue = first
            return next
        }
        var idx = index + 2
        var b = bytes[next]
        // The second byte is folded in before the loop, so the loop runs only for varints of three
        // bytes or more.
        var value = (first and 0x7FL) or ((b.toInt() and 0x7F).toLong() shl 7)
        var shift = 7
        while (b < 0) {
            b = bytes[idx]
            shift += 7
            value = value or ((b.toInt() and 0x7F).toLong() shl shift)
            idx++
        }
        holder.longValue = value
        return idx
    }

    /**
     * Unrolled continuation of readVarint32 for the second to fifth bytes. Each step ORs in seven
     * more bits, and the last byte is shifted in unmasked because it is non-negative. Example:
     * first byte 0xAC (masked to 44) followed by 0x02 gives 44 | (2 shl 7) = 300.
     */
    fun readVarintSlow(firstByte: Int, bytes: ByteArray, startIndex: Int, holder: ParseContext): Int {
        var index = startIndex
        var b: Int
        // varint32 path: multi-byte starting with high bit set
        var result = firstByte and 0x7F
        b = bytes[index++].toInt()
        if (b >= 0) { holder.intValue = result or (b shl 7); return index }
        result = result or ((b and 0x7F) shl 7)
        b = bytes[index++].toInt()
        if (b >= 0) { holder.intValue = result or (b shl 14); return index }
        result = result or ((b and 0x7F) shl 14)
        b = bytes[index++].toInt()
        if (b >= 0) { holder.intValue = result or (b shl 21); return index }
        result = result or ((b and 0x7F) shl 21)
        b = bytes[index++].toInt()
        if (b >= 0) { holder.intValue = result or (b shl 28); return index }
        result = result or ((b and 0x7F) shl 28)
        // Bytes beyond the fifth carry only bits above 32, as in the ten-byte protobuf encoding of
        // a negative int32, so they are consumed but not added.
        while (bytes[index++] < 0) { /* drain high bit */ }
        holder.intValue = result
        return index
    }

    /** True unless the byte is a UTF-8 continuation byte (10xxxxxx). */
    fun isNotTrailingByte(value: Byte): Boolean = value > -65

    /**
     * Parses a run of repeated, non-packed varint fields. index points just past the first tag, so
     * the first value is added at once. After that, each following tag is read, and the loop stops
     * at end or at the first tag other than expectedTag. The returned offset is the start of that
     * unconsumed tag, so the caller can dispatch it.
     */
    fun parseUInt32List(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as c0_2
        var idx = readVarint32(bytes, index, holder)
        list.c(holder.intValue)
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            idx = readVarint32(bytes, afterTag, holder)
            list.c(holder.intValue)
        }
        return idx
    }

    /**
     * The same run loop as parseUInt32List, with each raw value passed through n_2.b before it is
     * added.
     */
    fun parseSint32List(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as c0_2
        var idx = readVarint32(bytes, index, holder)
        list.c(n_2.b(holder.intValue))
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            idx = readVarint32(bytes, afterTag, holder)
            list.c(n_2.b(holder.intValue))
        }
        return idx
    }

    /**
     * The same run loop, with values read as 64-bit varints while tags are still read as 32-bit
     * varints.
     */
    fun parseUInt64List(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as o0_2
        var idx = readVarint64(bytes, index, holder)
        list.c(holder.longValue)
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            idx = readVarint64(bytes, afterTag, holder)
            list.c(holder.longValue)
        }
        return idx
    }

    /**
     * Like parseUInt64List, but each value passes through n_2.c before it is added.
     */
    fun parseSint64List(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as o0_2
        var idx = readVarint64(bytes, index, holder)
        list.c(n_2.c(holder.longValue))
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            idx = readVarint64(bytes, afterTag, holder)
            list.c(n_2.c(holder.longValue))
        }
        return idx
    }

    /**
     * Fixed-width variant: each value is four little-endian bytes read in place, so the offset
     * advances by exactly 4 after each value, counted from just past its tag.
     */
    fun parseFixed32List(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as c0_2
        list.c(readFixed32(index, bytes))
        var idx = index + 4
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            list.c(readFixed32(afterTag, bytes))
            idx = afterTag + 4
        }
        return idx
    }

    /**
     * Same as parseFixed32List with eight-byte values.
     */
    fun parseFixed64List(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as o0_2
        list.c(readFixed64(index, bytes))
        var idx = index + 8
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            list.c(readFixed64(afterTag, bytes))
            idx = afterTag + 8
        }
        return idx
    }

    /**
     * Float run: each value is four bytes converted by readFloat and added to the list cast to x.
     */
    fun parseFloatList(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as x
        list.c(readFloat(index, bytes))
        var idx = index + 4
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            list.c(readFloat(afterTag, bytes))
            idx = afterTag + 4
        }
        return idx
    }

    /**
     * Double run with eight-byte values, added to the list cast to r_2.
     */
    fun parseDoubleList(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as r_2
        list.c(readDouble(index, bytes))
        var idx = index + 8
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            list.c(readDouble(afterTag, bytes))
            idx = afterTag + 8
        }
        return idx
    }

    /**
     * Booleans are read as 64-bit varints, and any nonzero value counts as true; a varint of 2
     * adds true.
     */
    fun parseBoolList(expectedTag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val list = target as com.google.crypto.tink.shaded.protobuf.e
        var idx = readVarint64(bytes, index, holder)
        list.c(holder.longValue != 0L)
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (expectedTag != holder.intValue) break
            idx = readVarint64(bytes, afterTag, holder)
            list.c(holder.longValue != 0L)
        }
        return idx
    }

    /**
     * Packed form: a varint byte count is read, end is set to that count plus the offset after the
     * prefix, and values are read until end. Ending anywhere other than exactly at end, because a
     * value straddles the boundary, throws. Example: prefix byte 3 at index 5 gives end 9.
     */
    @Throws(h0_2::class)
    fun parsePackedUint32List(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as c0_2
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            idx = readVarint32(bytes, idx, holder)
            listRef.c(holder.intValue)
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Packed run where each value passes through n_2.b before it is added.
     */
    @Throws(h0_2::class)
    fun parsePackedSint32List(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as c0_2
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            idx = readVarint32(bytes, idx, holder)
            listRef.c(n_2.b(holder.intValue))
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Packed 64-bit varints; the byte-count prefix itself is still read as a 32-bit varint.
     */
    @Throws(h0_2::class)
    fun parsePackedUint64List(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as o0_2
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            idx = readVarint64(bytes, idx, holder)
            listRef.c(holder.longValue)
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Packed 64-bit varints, each passed through n_2.c before it is added.
     */
    @Throws(h0_2::class)
    fun parsePackedSint64List(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as o0_2
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            idx = readVarint64(bytes, idx, holder)
            listRef.c(n_2.c(holder.longValue))
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Packed four-byte values, so the byte count must be a multiple of 4. With a count of 6, the
     * second read starts at offset 4, the index lands at 8 instead of 6, and the final check
     * throws.
     */
    @Throws(h0_2::class)
    fun parsePackedFixed32List(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as c0_2
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            listRef.c(readFixed32(idx, bytes))
            idx += 4
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Same as parsePackedFixed32List with eight-byte steps, so the count must be a multiple of 8.
     */
    @Throws(h0_2::class)
    fun parsePackedFixed64List(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as o0_2
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            listRef.c(readFixed64(idx, bytes))
            idx += 8
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Packed floats, four bytes each, converted by readFloat.
     */
    @Throws(h0_2::class)
    fun parsePackedFloatList(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as x
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            listRef.c(readFloat(idx, bytes))
            idx += 4
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Packed doubles, eight bytes each, converted by readDouble.
     */
    @Throws(h0_2::class)
    fun parsePackedDoubleList(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as r_2
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            listRef.c(readDouble(idx, bytes))
            idx += 8
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Packed booleans, each read as a 64-bit varint where nonzero means true.
     */
    @Throws(h0_2::class)
    fun parsePackedBoolList(bytes: ByteArray, index: Int, target: e0_2, holder: ParseContext): Int {
        val listRef = target as com.google.crypto.tink.shaded.protobuf.e
        var idx = readVarint32(bytes, index, holder)
        val end = holder.intValue + idx
        while (idx < end) {
            idx = readVarint64(bytes, idx, holder)
            listRef.c(holder.longValue != 0L)
        }
        if (idx != end) throw h0_2.i()
        return idx
    }

    /**
     * Repeated length-delimited strings decoded with charset f0_2.a. The first length is read at
     * index, and each following tag equal to wireType adds one more string. A zero length adds an
     * empty string without advancing, since the next tag starts right after the length prefix.
     */
    @Throws(h0_2::class)
    fun parseStringList(wireType: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        var idx = readVarint32(bytes, index, holder)
        var strLen = holder.intValue
        if (strLen < 0) throw h0_2.g()
        if (strLen == 0) {
            target.add("")
        } else {
            target.add(String(bytes, idx, strLen, f0_2.a))
            idx += strLen
        }
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (wireType != holder.intValue) break
            idx = readVarint32(bytes, afterTag, holder)
            strLen = holder.intValue
            if (strLen < 0) throw h0_2.g()
            if (strLen == 0) { target.add(""); continue }
            target.add(String(bytes, idx, strLen, f0_2.a))
            idx += strLen
        }
        return idx
    }

    /**
     * The same loop for byte fields, with a check that each length fits in the remaining array. An
     * empty entry adds k_2.b; other entries add k_2.c built from offset, length and array.
     */
    @Throws(h0_2::class)
    fun parseBytesList(wireType: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        var idx = readVarint32(bytes, index, holder)
        var payloadSize = holder.intValue
        if (payloadSize < 0) throw h0_2.g()
        if (payloadSize > bytes.size - idx) throw h0_2.i()
        if (payloadSize == 0) {
            target.add(k_2.b)
        } else {
            target.add(k_2.c(idx, payloadSize, bytes))
            idx += payloadSize
        }
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (wireType != holder.intValue) break
            idx = readVarint32(bytes, afterTag, holder)
            payloadSize = holder.intValue
            if (payloadSize < 0) throw h0_2.g()
            if (payloadSize > bytes.size - idx) throw h0_2.i()
            if (payloadSize == 0) { target.add(k_2.b); continue }
            target.add(k_2.c(idx, payloadSize, bytes))
            idx += payloadSize
        }
        return idx
    }

    /**
     * Like parseStringList, but each non-empty byte range must make y1_2.a.q return 0, or h0_2.b()
     * is thrown before the string is added.
     */
    @Throws(h0_2::class)
    fun parseUtf8StringList(wireType: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        var idx = readVarint32(bytes, index, holder)
        var strLen = holder.intValue
        if (strLen < 0) throw h0_2.g()
        if (strLen == 0) {
            target.add("")
        } else {
            val stringEnd = idx + strLen
            if (y1_2.a.q(bytes, idx, stringEnd) != 0) throw h0_2.b()
            target.add(String(bytes, idx, strLen, f0_2.a))
            idx = stringEnd
        }
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (wireType != holder.intValue) break
            idx = readVarint32(bytes, afterTag, holder)
            strLen = holder.intValue
            if (strLen < 0) throw h0_2.g()
            if (strLen == 0) { target.add(""); continue }
            val strEnd = idx + strLen
            if (y1_2.a.q(bytes, idx, strEnd) != 0) throw h0_2.b()
            target.add(String(bytes, idx, strLen, f0_2.a))
            idx = strEnd
        }
        return idx
    }

    /**
     * Repeated group fields. The end tag is the start tag with its wire type replaced by 4; for
     * example, start tag 11 (field 1, wire type 3) gives end tag 12. Each element is a fresh
     * schema instance, filled by parseMessageInto up to that end tag and passed to schema.c, then
     * stored in holder.result and the list.
     */
    fun parseGroupList(schema: j1_2, tag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val expectedEndWireTag = tag and 7.inv() or 4
        val obj = schema.newInstance()
        var idx = parseMessageInto(obj, schema, bytes, index, end, expectedEndWireTag, holder)
        schema.c(obj)
        holder.result = obj
        target.add(obj)
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (tag != holder.intValue) break
            val nextObj = schema.newInstance()
            idx = parseMessageInto(nextObj, schema, bytes, afterTag, end, expectedEndWireTag, holder)
            schema.c(nextObj)
            holder.result = nextObj
            target.add(nextObj)
        }
        return idx
    }

    /**
     * Repeated embedded messages. Each element is a new schema instance filled from its own length
     * prefix by parseLengthDelimitedMessage and run through schema.c. Elements are appended until
     * end or until a tag other than tag appears.
     */
    @Throws(h0_2::class)
    fun parseMessageList(schema: j1_2, tag: Int, bytes: ByteArray, index: Int, end: Int, target: e0_2, holder: ParseContext): Int {
        val obj = schema.newInstance()
        var idx = parseLengthDelimitedMessage(obj, schema, bytes, index, end, holder)
        schema.c(obj)
        holder.result = obj
        target.add(obj)
        while (idx < end) {
            val afterTag = readVarint32(bytes, idx, holder)
            if (tag != holder.intValue) break
            val nextObj = schema.newInstance()
            idx = parseLengthDelimitedMessage(nextObj, schema, bytes, afterTag, end, holder)
            schema.c(nextObj)
            holder.result = nextObj
            target.add(nextObj)
        }
        return idx
    }

    /**
     * Stores a field the schema does not handle into target, keyed by its full tag, and returns
     * the offset after it. The low three bits are the wire type and the rest is the field number;
     * field number 0 is rejected. Example: tag 0x0D is field 1 with wire type 5, so four bytes are
     * read as fixed32.
     */
    @Throws(h0_2::class)
    fun parseUnknownField(
        fieldTag: Int, bytes: ByteArray, index: Int, limit: Int,
        target: m1_2, holder: ParseContext
    ): Int {
        val wireType = fieldTag and 7
        if (fieldTag ushr 3 == 0) throw h0_2.a()
        when (wireType) {
            0 -> { // VARINT: parse 64-bit varint
                val idx = readVarint64(bytes, index, holder)
                target.d(fieldTag, holder.longValue)
                return idx
            }
            1 -> { // FIXED64
                target.d(fieldTag, readFixed64(index, bytes))
                return index + 8
            }
            2 -> { // LENGTH_DELIMITED
                val idx = readVarint32(bytes, index, holder)
                val len = holder.intValue
                if (len < 0) throw h0_2.g()
                if (len > bytes.size - idx) throw h0_2.i()
                if (len == 0) {
                    target.d(fieldTag, k_2.b)
                } else {
                    target.d(fieldTag, k_2.c(idx, len, bytes))
                }
                return idx + len
            }
            3 -> { // GROUP_START
                // Nested fields are collected into a fresh child by recursive calls until the
                // matching end tag. Reaching limit without that tag, or passing limit, throws. The
                // returned offset is just past the end tag.
                val child = m1_2.c()
                val endWireTag = fieldTag and 7.inv() or 4
                var lastTag = 0
                var idx = index
                while (idx < limit) {
                    idx = readVarint32(bytes, idx, holder)
                    lastTag = holder.intValue
                    if (lastTag == endWireTag) break
                    idx = parseUnknownField(lastTag, bytes, idx, limit, child, holder)
                }
                if (idx > limit || lastTag != endWireTag) throw h0_2.h()
                target.d(fieldTag, child)
                return idx
            }
            5 -> { // FIXED32
                target.d(fieldTag, readFixed32(index, bytes))
                return index + 4
            }
            else -> throw h0_2.a()
        }
    }

    /**
     * Delegates to a1_2.I with the end-group marker, then records obj in holder.result. The schema
     * must be an a1_2, or the cast throws ClassCastException.
     */
    fun parseMessageInto(obj: Any?, schema: j1_2, bytes: ByteArray, index: Int, limit: Int, wireTypeMarker: Int, holder: ParseContext): Int {
        val result = (schema as a1_2).I(obj, bytes, index, limit, wireTypeMarker, holder)
        holder.result = obj
        return result
    }

    @Throws(h0_2::class)
    fun parseLengthDelimitedMessage(obj: Any?, schema: j1_2, bytes: ByteArray, index: Int, limit: Int, holder: ParseContext): Int {
        // Reads the message length inline, using the one-byte fast path or else readVarintSlow,
        // and rejects a negative length or one that runs past limit. schema.d then parses exactly
        // the bytes from after the prefix up to newLimit, and newLimit is returned. Example:
        // prefix byte 4 at index 20 covers bytes 21 to 24 and returns 25.
        var varIndexPlusOne = index + 1
        var varintValue = bytes[index].toInt()
        if (varintValue < 0) {
            varIndexPlusOne = readVarintSlow(varintValue, bytes, varIndexPlusOne, holder)
            varintValue = holder.intValue
        }
        if (varintValue < 0 || varintValue > limit - varIndexPlusOne) {
            throw h0_2.i()
        }
        val newLimit = varintValue + varIndexPlusOne
        schema.d(obj, bytes, varIndexPlusOne, newLimit, holder)
        holder.result = obj
        return newLimit
    }

    /**
     * Keeps the scheme, host and path of the URL stored under the key, dropping the port, query
     * and fragment, so metrics group by endpoint rather than by full request URL.
     */
    fun getApiBaseUrl(json: JSONObject?): String {
        if (json != null) {
            try {
                val raw = json.optString("cj_pay_network_api_to_json_url")
                if (raw != null) {
                    val uri = Uri.parse(raw)
                    return uri.scheme + "://" + uri.host + uri.path
                }
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    /** Get a string list from a JSONObject by key, skipping empty strings. */
    fun getStringList(key: String?, json: JSONObject?): java.util.ArrayList<String>? {
        // Returns null rather than an empty list when json is null (the !! throws and is caught),
        // the key is missing or not an array, or the array is empty. An array holding only empty
        // strings gives an empty list.
        try {
            val array = json!!.optJSONArray(key) ?: return null
            if (array.length() <= 0) return null
            val len = array.length()
            val result = java.util.ArrayList<String>(len)
            for (i in 0 until len) {
                val s = array.getString(i)
                if (!TextUtils.isEmpty(s)) result.add(s)
            }
            return result
        } catch (_: Exception) {
            return null
        }
    }

    /** Get a Pattern list from a JSONObject by key (compiles each string to Pattern). */
    fun getPatternList(key: String?, json: JSONObject?): java.util.ArrayList<Pattern>? {
        // Same null rules as getStringList. A single invalid regex throws PatternSyntaxException,
        // which makes the whole result null rather than skipping that entry.
        try {
            val array = json!!.optJSONArray(key) ?: return null
            if (array.length() <= 0) return null
            val len = array.length()
            val result = java.util.ArrayList<Pattern>(len)
            for (i in 0 until len) {
                val s = array.getString(i)
                if (!TextUtils.isEmpty(s)) result.add(Pattern.compile(s))
            }
            return result
        } catch (_: Exception) {
            return null
        }
    }

    /** Canonicalize a hostname (IPv6 compression, IDN punycode, lowercase). */
    fun canonicalizeHost(host: String): String? {
        // Any colon marks an IPv6 literal, with or without brackets; one that does not parse gives
        // null.
        if (host.contains(":")) {
            val socketHost = if (host.startsWith("[") && host.endsWith("]")) {
                parseIpv6Address(1, host.length - 1, host)
            } else {
                parseIpv6Address(0, host.length, host)
            }
            if (socketHost == null) return null
            val address = socketHost.address
            // For 16-byte addresses, the longest run of at least two zero groups (four bytes) is
            // found first; on a tie, the earlier run is kept.
            if (address.size == 16) {
                var i = 0
                var longestRunOffset = -1
                var longestRunLength = 0
                while (i < address.size) {
                    val currentRunOffset = i
                    while (i < 16 && address[i].toInt() == 0 && address[i + 1].toInt() == 0) {
                        i += 2
                    }
                    val currentRunLength = i - currentRunOffset
                    if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                        longestRunLength = currentRunLength
                        longestRunOffset = currentRunOffset
                    }
                    i += 2
                }
                // Groups are printed as lowercase hex without leading zeros and separated by
                // colons, and the chosen run becomes "::". A run that ends at byte 16 needs its
                // second colon written explicitly. Example: 2001:db8:0:0:0:0:0:1 prints as
                // 2001:db8::1.
                val buffer = Buffer()
                i = 0
                while (i < address.size) {
                    if (i == longestRunOffset) {
                        buffer.writeByte(58)
                        i += longestRunLength
                        if (i == 16) {
                            buffer.writeByte(58)
                        }
                    } else {
                        if (i > 0) {
                            buffer.writeByte(58)
                        }
                        val group = (address[i].toInt() and 255 shl 8) or (address[i + 1].toInt() and 255)
                        buffer.writeHexadecimalUnsignedLong(group.toLong())
                        i += 2
                    }
                }
                return buffer.readUtf8()
            } else if (address.size == 4) {
                // InetAddress returns a four-byte Inet4Address for IPv4-mapped input, which is
                // then printed in dotted IPv4 form.
                return socketHost.hostAddress
            } else {
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
        } else {
            try {
                // Other hosts go through IDN.toASCII and are lowercased with Locale.US, so
                // locale-specific case rules do not apply. The result is rejected if empty, or if
                // it contains a control, non-ASCII or space character, or any of the listed
                // delimiters.
                val result = IDN.toASCII(host).lowercase(Locale.US)
                if (result.isEmpty()) return null
                for (c in result) {
                    if (c.code <= 31 || c.code >= 127 || " #%/:?@[\\]".indexOf(c) != -1) return null
                }
                return result
            } catch (_: IllegalArgumentException) {
                return null
            }
        }
    }

    /** Parse IPv6 address string into InetAddress. */
    fun parseIpv6Address(offset: Int, limit: Int, value: String): InetAddress? {
        // Fills 16 bytes from value[offset, limit). b is the next byte to fill, groupOffset is the
        // fill position right after a "::", and pos marks the start of the last group read, so an
        // IPv4 tail can be reparsed from there.
        val address = ByteArray(16)
        var b = 0
        var groupOffset = -1
        var i = offset
        var pos = -1
        while (i < limit) {
            if (b == address.size) return null
            if (i + 2 <= limit && value.startsWith("::", i)) {
                // Only one "::" is allowed.
                if (groupOffset != -1) return null
                i += 2
                // The "::" counts as at least one zero group, so eight explicit groups plus "::"
                // reach b == 16 and are rejected at the top of the next pass.
                b += 2
                groupOffset = b
                if (i == limit) break
            } else if (b != 0) {
                if (value.startsWith(":", i)) {
                    i++
                } else if (value.startsWith(".", i)) {
                    // An embedded IPv4 address replaces the last group read.
                    val ipv4Start = b - 2
                    var ipv4Offset = ipv4Start
                    var octetStart = pos
                    while (octetStart < limit) {
                        if (ipv4Offset == address.size) return null
                        if (ipv4Offset != ipv4Start) {
                            if (value[octetStart] != '.') return null
                            octetStart++
                        }
                        var octetEnd = octetStart
                        var octet = 0
                        while (octetEnd < limit) {
                            val c = value[octetEnd]
                            if (c < '0' || c > '9') break
                            // Leading zeros are not allowed.
                            if (octet == 0 && octetStart != octetEnd) return null
                            octet = octet * 10 + c.code - 48
                            if (octet > 255) return null
                            octetEnd++
                        }
                        if (octetEnd - octetStart == 0) return null
                        address[ipv4Offset] = octet.toByte()
                        ipv4Offset++
                        octetStart = octetEnd
                    }
                    // Exactly four octets are required: the offset must end two bytes past b.
                    if (ipv4Offset != b + 2) return null
                    b += 2
                    break
                } else {
                    return null
                }
            }
            pos = i
            var segmentValue = 0
            while (i < limit) {
                val c = value[i]
                // Up to four hex digits form one 16-bit group, stored big-endian; "db8" becomes
                // bytes 0x0D, 0xB8. No digits, or more than four, rejects the input.
                val hexDigit = HexUtil.hexValue(c).takeIf { it != -1 } ?: break
                segmentValue = (segmentValue shl 4) + hexDigit
                i++
            }
            val digitCount = i - pos
            if (digitCount == 0 || digitCount > 4) return null
            val byteIndex = b + 1
            address[b] = (segmentValue.ushr(8) and 255).toByte()
            b = byteIndex + 1
            address[byteIndex] = (segmentValue and 255).toByte()
        }
        // A full 16 bytes is complete as is. Otherwise a "::" is required, the bytes after it are
        // moved to the end and the gap is zero-filled. Example: for "1::2", the bytes [00 01 00 00
        // 00 02] with groupOffset 4 become 00 01, twelve zero bytes, then 00 02.
        return when {
            b == address.size -> InetAddress.getByAddress(address)
            groupOffset == -1 -> null
            else -> {
                val trailingBytes = b - groupOffset
                System.arraycopy(address, groupOffset, address, address.size - trailingBytes, trailingBytes)
                Arrays.fill(address, groupOffset, address.size - b + groupOffset, 0.toByte())
                InetAddress.getByAddress(address)
            }
        }
    }

    /** Escape bytes to a readable string (e.g., newline -> \n, non-printable -> \ooo). */
    fun escapeBytesToString(data: k_2): String {
        // Bytes arrive signed, so anything above 0x7F is negative and takes the octal path, where
        // only the low eight bits are printed: byte 0xFF gives \377 and byte 0 gives \000.
        val result = StringBuilder(data.size())
        for (i in 0 until data.size()) {
            val byteValue = data.a(i).toInt()
            when (byteValue) {
                92 -> result.append("\\\\")
                34 -> result.append("\\\"")
                39 -> result.append("\\'")
                7 -> result.append("\\a")
                8 -> result.append("\\b")
                12 -> result.append("\\f")
                10 -> result.append("\\n")
                13 -> result.append("\\r")
                9 -> result.append("\\t")
                11 -> result.append("\\v")
                else -> {
                    // Printable ASCII from 32 to 126 is copied directly; the backslash and quote
                    // characters in that range were already escaped by the cases above.
                    if (byteValue in 32..126) {
                        result.append(byteValue.toChar())
                    } else {
                        result.append('\\')
                        result.append(((byteValue ushr 6 and 3) + 48).toChar())
                        result.append(((byteValue ushr 3 and 7) + 48).toChar())
                        result.append(((byteValue and 7) + 48).toChar())
                    }
                }
            }
        }
        return result.toString()
    }

    /** Derive a root key from provided key material (SHA-1 or SHA-256). */
    fun deriveRootKey(material1: String?, material2: String?, material3: String?,
        salt: ByteArray, keyLengthBytes: Int, use256bit: Boolean): ByteArray {
        // Each material is hex-decoded, and the three are XORed byte by byte over the shortest
        // length, with each result widened through Int to Char. Example: lengths 32, 24 and 20 use
        // only the first 20 bytes of each.
        val mat1 = HexCodec.decode(material1)
        val mat2 = HexCodec.decode(material2)
        val mat3 = HexCodec.decode(material3)

        var min = mat1.size
        if (mat2.size < min) min = mat2.size
        if (mat3.size < min) min = mat3.size
        var i3 = min

        // Both the salt and the shortest material must be at least 16 bytes, or require throws
        // IllegalArgumentException.
        require(salt.size >= 16 && i3 >= 16) { "key length must be more than 128bit." }

        val mixedMaterial = CharArray(min)
        for (i in min - 1 downTo 0) {
            mixedMaterial[i] = (mat1[i].toInt() xor mat2[i].toInt() xor mat3[i].toInt()).toChar()
        }

        // The byte length is converted to bits for KeyDerivation.derive; 32 bytes requests 256
        // bits. use256bit is passed through as the last argument and otherwise only selects the
        // debug message.
        val keyBits = keyLengthBytes * 8
        val result: ByteArray
        if (!use256bit) {
            ErrorLogger.debug("BaseKeyUtil", "exportRootKey: sha1")
            result = KeyDerivation.derive(mixedMaterial, salt, keyBits, false)
        } else {
            ErrorLogger.debug("BaseKeyUtil", "exportRootKey: sha256")
            result = KeyDerivation.derive(mixedMaterial, salt, keyBits, true)
        }
        return result
    }

    /**
     * A single element folds by applying the operation once to the initial value and that element.
     */
    fun foldElement(element: ContextElement, initial: Any?, operation: ComposableFunction2): Any? =
        operation.invoke(initial, element)

    /**
     * Lookup on a single element succeeds only when its own key equals the requested key.
     */
    fun getElement(element: ContextElement, key: ContextKey): ContextElement? =
        if (element.key == key) element else null

    /**
     * Removing the element's own key leaves the empty context; any other key leaves the element
     * unchanged.
     */
    fun minusElementKey(element: ContextElement, key: ContextKey): CoroutineContext =
        if (element.key == key) EmptyContext.INSTANCE else element

    /**
     * Adding an element to the empty context returns the element itself. Otherwise the context is
     * folded, starting from the element, with ContextPlus.ACCUMULATOR.
     */
    fun plusContext(element: ContextElement, context: CoroutineContext): CoroutineContext =
        if (context !== EmptyContext.INSTANCE) context.fold(element, ContextPlus.ACCUMULATOR) as CoroutineContext else element

    /** Suspend on each consumer in turn. */
    suspend fun joinAll(consumers: ArrayList<SuspendingConsumer>) {
        // Joins run in list order. An exception from one join ends the loop, and the remaining
        // consumers are not joined.
        for (consumer in consumers) {
            consumer.join()
        }
    }

    /** Suspend until the scope's channel closes, then run the block; the block also runs on failure. */
    suspend fun awaitClose(scope: ProducerScope, block: () -> Any?) {
        // Only a coroutine whose context holds this exact scope under ProducerKey.KEY, compared by
        // identity, may call this. Any other caller gets IllegalStateException before the try, so
        // in that case block does not run.
        if (coroutineContext[ProducerKey.KEY] !== scope) {
            throw IllegalStateException("awaitClose() can only be invoked from the producer context")
        }
        try {
            // The continuation is wrapped in a CancellableTask, prepare is called, and the task is
            // then registered as the scope's close handler through MultiActionLambda. getResult's
            // return value decides, per suspendCoroutineUninterceptedOrReturn, whether the
            // coroutine suspends or continues at once. The finally block runs block when the wait
            // ends normally or by exception.
            suspendCoroutineUninterceptedOrReturn<Any?> { frame ->
                val task = CancellableTask(1, com.bumptech.glide.c.r(frame))
                task.prepare()
                (scope as SendChannelHolder).onClose(MultiActionLambda(task, 14))
                task.getResult()
            }
        } finally {
            block.invoke()
        }
    }
}
