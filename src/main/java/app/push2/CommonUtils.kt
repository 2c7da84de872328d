/*
 * Holds standalone helpers: UTF-8 length and conversion, parsing of key={value} strings,
 * push-intent dispatch, and launch-timeout, emulator, root and network checks. It also has a
 * lock-free claim of a reusable h_2. Apart from parseAlipayResult calling parseResultMap, the
 * functions do not call one another and share no state.
 */
package app.push2

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import app.async.CompletedState
import app.async.EmptyState
import app.util.ErrorLogger
import app.util.CommonUtils
import app.push5.PushTask
import threads.HandlerHolder
import com.bumptech.glide.d_2
import com.heytap.msp.push.callback.IDataMessageCallBackService
import tracker.FileObserverHolder
import validation.ScopeFactory
import startup.LaunchTimer
import channel.ChannelFlowContinuation
import registry.ProcessorRegistry
import ag.g_2
import dispatch.CoroutineStates
import enums.EnumEntryList
import cf.f_2
import app.async.h_2
import java.io.File
import java.io.UnsupportedEncodingException
import java.util.UUID
import java.util.regex.Pattern

/**
 * Counts UTF-8 bytes without encoding the string. For example, "aé€" gives 1+2+3 = 6, and a
 * surrogate pair gives 4 for its two chars.
 */
fun utf8Length(str: String): Long {
    var utf8Length = 0L
    var i = 0
    while (i < str.length) {
        val c = str[i]
        utf8Length += if (c <= '\u007F') {
            1
        } else if (c <= '\u07FF') {
            2
        } else if (c in '\uD800'..'\uDFFF') {
            // surrogate pair: the next char belongs to this code point
            i++
            4
        } else if (c >= '\uFFFF') {
            4
        } else {
            3
        }
        i++
    }
    return utf8Length
}

/**
 * Matches prefix={value} at the start of the message or after a semicolon. For example, prefix
 * memo in "resultStatus={9000};memo={ok}" gives ok. A missing field or any throw gives "?".
 */
fun extractField(message: String, prefix: String): String = try {
    val pattern = Pattern.compile("(^|;)${prefix}=\\{([^}]*?)\\}")
    val matcher = pattern.matcher(message)
    if (matcher.find()) {
        matcher.group(2)
    } else "?"
} catch (t: Throwable) {
    d_2.h(t)
    "?"
}

/**
 * Each semicolon piece's key is the text before its first "={". A later duplicate key overwrites
 * an earlier one. A piece without "={", including the piece an empty input yields, throws.
 */
fun parseResultMap(raw: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    for (pair in Pattern.compile(";").split(raw)) {
        val key = pair.substring(0, pair.indexOf("={"))
        val delim = androidx.compose.material.a_2.r(key, "={")
        val value = pair.substring(pair.indexOf(delim) + delim.length, pair.lastIndexOf("}"))
        map[key] = value
    }
    return map
}

/**
 * The defaults survive only when parseResultMap throws, which is logged as biz/FormatResultEx. On
 * success the parsed map replaces them entirely, so missing keys are not filled in.
 */
fun parseAlipayResult(errLoc: ChannelFlowContinuation, raw: String): HashMap<String, String> {
    val eo = androidx.core.content.a_2.a(6001)
    var ro = HashMap<String, String>()
    ro["resultStatus"] = Integer.toString(androidx.core.content.a_2.b(eo))
    ro["memo"] = androidx.core.content.a_2.c(eo)
    ro["result"] = ""
    try {
        ro = parseResultMap(raw)
    } catch (th: Throwable) {
        CommonUtils.logError(errLoc, "biz", "FormatResultEx", th)
    }
    return ro
}

/**
 * Only the first missing argument is logged, and nothing is dispatched. With all arguments
 * present, a PushTask goes to HandlerHolder.executor only if ProcessorRegistry reports push
 * support.
 */
fun dispatchIntent(context: Context?, intent: Intent?, dataCallbackService: IDataMessageCallBackService?) {
    if (context == null) {
        ErrorLogger.log("context is null , please check param of parseIntent()")
    } else if (intent == null) {
        ErrorLogger.log("intent is null , please check param of parseIntent()")
    } else if (dataCallbackService == null) {
        ErrorLogger.log("callback is null , please check param of parseIntent()")
    } else if (ProcessorRegistry.instance.isPushSupported(context)) {
        val task = PushTask(context, intent, dataCallbackService, 9)
        HandlerHolder.executor.execute(task)
    } else {
        ErrorLogger.log("push is null ,please check system has push")
    }
}

fun isLaunchTimeout(): Boolean {
    val timer = LaunchTimer.getInstance()
    // A startTime of -1 gives false. Otherwise the result is true once more than 5000 ms of uptime
    // have passed; for example, start 10000 and now 15001 gives true.
    return timer.startTime != -1L && SystemClock.uptimeMillis() - timer.startTime > 5000L
}

/**
 * Returns true for matching build properties or a missing device id. With no TelephonyManager, or
 * an id holding any other character, the answer comes from ScopeFactory.isInvalid on ANDROID_ID.
 * Any exception, such as a SecurityException from deviceId, gives false.
 */
fun isEmulator(context: Context): Boolean {
    try {
        if (Build.HARDWARE.contains("goldfish") ||
            Build.PRODUCT.contains("sdk") ||
            Build.FINGERPRINT.contains("generic")
        ) {
            return true
        }
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            ?: return ScopeFactory.isInvalid(
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            )
        val imei = tm.deviceId
        if (imei.isNullOrEmpty()) {
            return true
        }
        // an id made only of blanks and zeros counts as fake
        for (ch in imei) {
            if (!Character.isWhitespace(ch) && ch != '0') {
                return ScopeFactory.isInvalid(
                    Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                )
            }
        }
        return true
    } catch (e: Exception) {
        return false
    }
}

fun randomUuid(): String = UUID.randomUUID().toString()

/**
 * Only these five directories are checked for su, and an exception counts as not rooted.
 */
fun isRooted(): Boolean {
    val paths = arrayOf(
        "/system/bin/", "/system/xbin/", "/system/sbin/",
        "/sbin/", "/vendor/bin/"
    )

    try {
        for (path in paths) {
            if (File(path + "su").exists()) return true
        }
    } catch (x: Exception) {
        return false
    }
    return false
}

/**
 * A missing ConnectivityManager gives false, while an exception is logged and counts as connected.
 */
fun isNetworkAvailable(context: Context): Boolean {
    return try {
        FileObserverHolder.checkTrackerOfflineStop("e", "Checking tracker internet connectivity.")
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        val activeNetwork = connectivityManager.activeNetworkInfo
        val connected = activeNetwork != null && activeNetwork.isConnected
        FileObserverHolder.checkTrackerOnline("e", "Tracker connection online: %s", connected)
        connected
    } catch (e: Exception) {
        FileObserverHolder.checkTrackerPackageError("e", "Security exception checking connection: %s", e.toString())
        true
    }
}


fun Array<out Enum<*>>.asIterable(): EnumEntryList =EnumEntryList(this)

/**
 * A null receiver gives null.
 */
fun String?.toUtf8ByteArray(): ByteArray? {
    return try {
        this?.toByteArray(Charsets.UTF_8)
    } catch (e: UnsupportedEncodingException) {
        throw IllegalStateException("UTF-8: $e")
    }
}

/**
 * Reuses an h_2 parked in a g_2 receiver's h field where possible. A receiver that is not a g_2
 * gets a new h_2(1, this).
 */
fun <T> f_2<T>.obtainResult(): h_2<T> {
    if (this !is g_2) {
        return h_2(1, this)
    }
    val dispatched = this
    var claimed: h_2<T>?
    // take over a reusable instance, or mark the slot as claimed
    outer@ while (true) {
        val updater = g_2.h
        val state = updater.get(dispatched)
        val marker = CoroutineStates.claimMarker
        if (state == null) {
            updater.set(dispatched, marker)
            claimed = null
            break
        }
        // A lost compareAndSet retries while the field still holds the same instance, and
        // otherwise restarts the outer loop. A marker or Throwable state keeps looping, and any
        // other value throws.
        if (state is h_2<*>) {
            do {
                if (updater.compareAndSet(dispatched, state, marker)) {
                    @Suppress("UNCHECKED_CAST")
                    claimed = state as h_2<T>
                    break@outer
                }
            } while (updater.get(dispatched) === state)
            continue
        }
        if (state !== marker && state !is Throwable) {
            throw IllegalStateException("Inconsistent state $state")
        }
    }
    if (claimed != null) {
        val stateUpdater = h_2.g
        val current = stateUpdater.get(claimed)
        // A claimed instance holding a CompletedState with a handler gets p() called and is not
        // reused, so the code falls through to a new h_2(2, this). Otherwise its f field and state
        // are reset and it is returned.
        if (current is CompletedState && current.handler != null) {
            claimed.p()
        } else {
            h_2.f.set(claimed, 536870911)
            stateUpdater.set(claimed, EmptyState.instance)
            return claimed
        }
    }
    return h_2(2, this)
}

/**
 * A null receiver gives null, and otherwise the bytes are decoded as UTF-8.
 */
fun ByteArray?.fromUtf8String(): String? {
    return try {
        this?.let { String(it, Charsets.UTF_8) }
    } catch (e: UnsupportedEncodingException) {
        throw IllegalStateException("UTF-8: $e")
    }
}
