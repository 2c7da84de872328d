/*
 * Reads a snapshot of the main thread's message queue, and adds request signing, stats-client
 * setup, class mapping, coroutine delay and app-start helpers. getMainQueue finds and caches the
 * main queue, and getMessages reads its head message through a cached reflected field.
 * dumpMessages follows each message's reflected next link and turns up to 100 messages into JSON
 * through messageToJson. createTracker builds the ClientSource that createClient needs, and
 * createClient also publishes the client's target globally. The reflected fields, queue, date
 * format and client references are top-level variables shared by every caller.
 */
package monitor.queue

import android.content.Context
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.util.Log
import androidx.lifecycle.viewModelScope
import async.FallbackDelay
import kotlinx.coroutines.Delay as SectionComposables
import com.meizu.cloud.pushinternal.DebugLogger
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.core.DispatchHolder
import app.home.adFlagCoroutine
import app.home.BooleanResultCoroutine
import app.home.configFlagCoroutine
import app.home.PrepareAdContinuation
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import log.LogSink
import npth.NpthLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.PlatformSupport
import stats.StatsClient
import statsconfig.ClientConfig
import app.sync.SyncConfig
import tracking.ClientSource
import tracking.TrackerRegistry
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

var statsClient: StatsClient? = null

var logger: LogSink? = null

var deviceInfo: DispatchHolder? = null

var sTag: String = "";
var sLastQueueSize = -1;
/* The main thread's message queue. */
var sMainQueue: MessageQueue? = null
/* Reflected android.os.MessageQueue#mMessages field. */
var sMessagesField: Field? = null
/* Reflected android.os.Message#next field. */
var sNextField: Field? = null
/**
 * The mMessages field is looked up once and cached, and any reflection failure returns null, so
 * callers see an empty queue.
 */
fun getMessages(messageQueue: MessageQueue): Message? {
    var message: Message? = null
    if (sMessagesField == null) {
        try {
            val queueClass = Class.forName("android.os.MessageQueue")
            sMessagesField = queueClass.getDeclaredField("mMessages")
            sMessagesField!!.setAccessible(true)
            message = sMessagesField!!.get(messageQueue) as Message?
        } catch (e: Exception) {
            return null
        }
    } else {
        try {
            message = sMessagesField!!.get(messageQueue) as Message?
        } catch (e: Exception) {
            return null
        }
    }
    return message
}
/**
 * On the main thread it takes Looper.myQueue(), otherwise the main looper's queue; the result is
 * cached after the first non-null lookup.
 */
fun getMainQueue(): MessageQueue? {
    if (sMainQueue == null && Looper.getMainLooper() != null) {
        val mainLooper = Looper.getMainLooper()
        if (mainLooper === Looper.myLooper()) {
            sMainQueue = Looper.myQueue()
        } else {
            sMainQueue = mainLooper!!.queue
        }
    }
    return sMainQueue
}
/**
 * Sorts the keys, joins each key=value with no separator, appends the secret and returns the
 * lowercase MD5 hex, e.g. {b=2, a=1} with secret k hashes "a=1b=2k". It returns null if MD5 is
 * unavailable.
 */
fun md5Signature(params: LinkedHashMap<String, String>, secretKey: String): String? {
    val strParams = StringBuilder()
    // Sorting makes the signature independent of the map's insertion order.
    for (lp in params.toSortedMap().entries) {
        strParams.append(lp.component1()).append("=").append(lp.component2())
    }
    strParams.append(secretKey)
    return try {
            MessageDigest.getInstance("MD5").run {
            digest(strParams.toString().toByteArray())
        }.joinToString("") {
            // Masking with 0xff keeps negative bytes positive, so byte -1 becomes "ff" and byte 10
            // becomes "a", padded to "0a".
            val hex = Integer.toHexString(0xff and it.toInt())
            (if (hex.length < 2) {
                "0"
            } else {
                ""
            }) + hex
        }
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        return null
    }
}

var sDateFormat: SimpleDateFormat? = null
public fun getDateFormat(): DateFormat {
    if (sDateFormat == null) {
        // Built once with the locale current at first use; later locale changes do not reach it.
        sDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }
    return sDateFormat!!
}
fun dumpMessages(uptime: Long): JSONArray {
    val ja = JSONArray()
    val mainQueue = getMainQueue() ?: return ja

    try {
        // Holds the queue's monitor for the whole walk down the chain.
        synchronized(mainQueue) {
            var msg: Message? = getMessages(mainQueue)
            if (msg != null) {
                var i = 0
                var j = 0
                // i is compared before it is incremented, which caps the dump at exactly 100
                // messages; j numbers the entries from 1.
                while (msg != null && i++ < 100) {
                    val jLog = messageToJson(msg!!, uptime)
                    try {
                        jLog.put("id", ++j)
                    } catch (ignored: JSONException) {
                    }
                    ja.put(jLog)

                    // The next link is read reflectively, and a failure yields null, which ends
                    // the loop and keeps the entries already collected.
                    msg = try {
                        if (sNextField == null) {
                            val queueClass = Class.forName("android.os.Message")
                            sNextField = queueClass.getDeclaredField("next")
                            sNextField!!.setAccessible(true)
                            sNextField!!.get(msg) as Message?
                        } else {
                            sNextField!!.get(msg) as Message?
                        }
                    } catch (e: Exception) {
                        null
                    }
                }
            }
        }
    } catch (e: Throwable) {
        // Any throwable during the walk is reported, and the partly filled array is still
        // returned.
        NpthLogger.reportThrowable("NPTH_CATCH", e)
    }
    return ja
}

fun messageToJson(message: Message, messageUptime:Long): JSONObject{
    val json: JSONObject = JSONObject()
    try{
        // The time is made relative, e.g. when 5000 with uptime 4800 gives 200; a negative value
        // means the message is already due.
        json.put("when",message.getWhen() - messageUptime)
        if(message.getCallback() != null){
            json.put("callback",message.getCallback().toString())
        }
        json.put("what",message.what)
        if (message.getTarget() != null){
            json.put("target",message.getTarget().toString())
        }else{
            // A message without a target is recorded as a barrier, keyed by its arg1.
            json.put("barrier",message.arg1)
        }
        json.put("arg1",message.arg1)
        json.put("arg2",message.arg2)
        if (message.obj != null){
            json.put("obj",message.obj)
        }
    }catch (ex:JSONException){
        ex.printStackTrace()
    }
    return json
}

fun createTracker(context: Context): ClientSource {
    // Chooses the overseas or the domestic statistics domain.
    val domain =
        if (MzSystemUtils.isOverseas()) {
            "push-statics.in.meizu.com"
        } else {
            "push-statics.meizu.com"
        }
    DebugLogger.e("QuickTracker", "current statics domain is $domain")
    val config = SyncConfig(context,domain)
    config.appVersion = 1
    config.spaceId = 2
    config.appId = 3
    config.appVersionCode = 2
    return  ClientSource(config)
}
/**
 * Builds the stats client from a ClientSource, which createTracker supplies, and publishes its
 * target in TrackerRegistry.tracker as a global side effect.
 */
fun createClient(source: ClientSource, context: Context): StatsClient {
    val packageCodePath: String = context.packageCodePath
    val codeClient: ClientConfig = ClientConfig(source,packageCodePath,context)
    codeClient.env = 4
    codeClient.target = null
    codeClient.screen = 4
    val client = StatsClient(codeClient)

    TrackerRegistry.tracker = client.target
    return client
}

fun getKotlinClass(jClass: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(jClass)

@Suppress("UNCHECKED_CAST")
fun <T : Any> getJavaClass(kClass: KClass<T>): Class<T> =
    (kClass as ClassBasedDeclarationContainer).jClass as Class<T>

// Primitive classes are mapped to their boxed counterparts
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> getJavaObjectType(kClass: KClass<T>): Class<T> {
    // e.g. Int::class has the primitive int class, which maps to java.lang.Integer; non-primitive
    // classes come back unchanged.
    val jClass = (kClass as ClassBasedDeclarationContainer).jClass
    if (!jClass.isPrimitive) {
        return jClass as Class<T>
    }
    return when (jClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> jClass
    } as Class<T>
}

fun addSuppressedException(cause: Throwable, exception: Throwable) {
    // Skips the case where both are the same object, because a Throwable cannot suppress itself.
    if (cause !== exception) {
        PlatformSupport.implementation.addSuppressed(cause, exception)
    }
}
/**
 * Writes the full printed trace, causes and suppressed exceptions included, into a string.
 */
fun stackTraceToString(throwable: Throwable): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    throwable.printStackTrace(pw)
    pw.flush()
    return sw.toString()
}
public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        // Long.MAX_VALUE waits until cancelled without scheduling a resume
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.interceptor.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * Uses the context's dispatcher when it implements Delay, otherwise FallbackDelay.instance.
 */
public val CoroutineContext.interceptor: SectionComposables
    get() = get(ContinuationInterceptor) as? SectionComposables ?: FallbackDelay.instance


/**
 * The empty block never resumes the continuation, so this suspends until cancellation, which ends
 * it with a CancellationException.
 */
suspend fun awaitFrame(): Nothing {
    suspendCancellableCoroutine<Nothing> { }
}


/**
 * Posts the version name first, then launches four coroutines, each with its own Ref holder,
 * around a direct loadStartData call. appContext must be non-null, and a null versionName is
 * posted as the text "null" because of the string concatenation.
 */
fun initApp(mainViewModel: MainViewModel) {
    Log.d("initApp","initApp")

    val loginStateValue1: String = ("" + mainViewModel.appContext!!.getPackageManager()
        .getPackageInfo(mainViewModel.appContext!!.packageName, 0).versionName)
    mainViewModel.loginStateLiveData.postValue(loginStateValue1)

    val prepareAdLiveData = Ref.BooleanRef()
    mainViewModel.viewModelScope.launch { PrepareAdContinuation(mainViewModel, prepareAdLiveData).invokeSuspend() }

    val adFlagLiveData = Ref.ObjectRef<Boolean?>()
    mainViewModel.viewModelScope.launch { adFlagCoroutine(mainViewModel, adFlagLiveData) }


    mainViewModel.loadStartData()

    val configFlagLiveData = Ref.ObjectRef<Boolean?>()
    mainViewModel.viewModelScope.launch { configFlagCoroutine(mainViewModel, configFlagLiveData) }

    val booleanResultLiveData = Ref.ObjectRef<Boolean>()
    mainViewModel.viewModelScope.launch { BooleanResultCoroutine(mainViewModel, booleanResultLiveData)() }
}
