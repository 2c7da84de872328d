/*
 * Gathers process-wide helpers: cached device identifiers, network and Wi-Fi snapshots, payment UI
 * adapters looked up through a service manager, Thrift packet encoding and decoding with optional
 * AES, and crash and message-statistic reporting. Several helpers keep results in mutable fields
 * of this object so that later calls return the stored value, and an empty string in deviceId or
 * fdId counts as a miss that is looked up again. The identifier getters all hand a task object and
 * timing arguments to IdentifierCache.fetch and cast what comes back. buildEncryptedPacket and
 * decodeThriftPacket both take their AES key from the hex-decoded registration secret, though
 * decoding may use the push token instead. loadAutomationTestInfo must run before
 * automationTestInfo is read, and applySlardarFilter calls it itself.
 */
package app.common

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.net.NetworkInfo
import android.net.TrafficStats
import android.net.wifi.WifiInfo
import android.os.Environment
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService
import com.apm.insight.CrashType
import com.heytap.msp.push.mode.MessageStat
import com.meizu.cloud.pushinternal.DebugLogger
import com.meizu.cloud.pushsdk.util.MinSdkChecker

import app.appinfo.AppInfoUtils
import app.async.FailureWrapper
import app.callback.TypedCallback
import app.http.Response
import app.http.ResponseSource
import app.identifier.CachedIdentifierTask
import app.identifier.IdentifierCache
import app.identifier.NetworkInfoTask
import app.identifier.SecondaryIdentifierTask
import app.identifier.WifiInfoTask
import app.log.LogHelper
import app.openid.OpenIdProvider
import app.options.IdentifierOptions
import push.assemble.AssemblePushType
import push.assemble.PushConfig
import push.assemble.PushUtils
import push.assemble.ReportException
import app.pushlog.JobLogger
import app.report.JsonUtils
import app.report.ReportHolder
import app.report.StackLineCalculator
import app.reporter.DataReporter
import app.request.RequestResult
import app.sender.ReportSender
import app.settings.SdkSettings
import app.stat.MessageStatHelper
import app.trace.StackTraceUtils
import app.util.ErrorLogger
import cashier.fingerprint.AckRequest
import cashier.fingerprint.AesUtils
import cashier.fingerprint.ConfigAckRequest
import cashier.fingerprint.ConfigRequest
import cashier.fingerprint.HexUtils
import cashier.fingerprint.NoticeRequest
import cashier.fingerprint.PacketHeader
import cashier.fingerprint.PacketType
import cashier.fingerprint.PingRequest
import cashier.fingerprint.QueryRequest
import cashier.fingerprint.ReportRequest
import cashier.fingerprint.StatusRequest
import cashier.fingerprint.SyncRequest
import cashier.fingerprint.ThriftCodec
import cashier.fingerprint.ThriftException
import cashier.fingerprint.ThriftPacket
import cashier.fingerprint.ThriftRequest
import cashier.fingerprint.TokenRequest
import galtanor.settings.SettingsManager

import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeoutException

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONException
import org.json.JSONObject

object CommonUtils {

    /**
     * Cache for getDeviceId. It is null before the first call, and afterwards holds either the id
     * or an empty string.
     */
    @JvmField
    var deviceId: String? = null

    /**
     * Cache for getFdIdValue, kept under the same null-or-empty rules as deviceId.
     */
    @JvmField
    var fdId: String? = null

    /**
     * Parsed automation test file, filled once by loadAutomationTestInfo. It is an empty
     * JSONObject when the file is missing or not valid JSON.
     */
    @JvmField
    var automationTestInfo: JSONObject? = null

    /**
     * Built lazily by loadAutomationTestInfo and reused on every later call.
     */
    @JvmField
    var automationTestFilePath: String? = null

    @Volatile
    @JvmField
    var cachedToken: String? = null


    /* ================= deviceId / fdId ================= */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        // A non-empty cached id is returned at once. An empty one counts as a miss, so a lookup
        // that failed earlier is tried again on every call.
        if (!TextUtils.isEmpty(deviceId)) return deviceId!!
        try {
            // The class and its static getId(Context) are found by name at runtime, so nothing
            // depends on them at compile time. A missing class or method throws, and the catch
            // below handles it.
            val clz = Class.forName("com.meizu.cloud.utils.AppDeviceUtils")
            val method = clz.getDeclaredMethod(
                "getId", *arrayOf<Class<*>?>(
                    Context::class.java
                )
            )
            // A null receiver works only because the target is static. A non-String result throws
            // ClassCastException, which the catch below also handles.
            deviceId = method.invoke(null, context) as String?
        } catch (t: Exception) {
            LogHelper.logException(t, StringBuilder("getDeviceId error "), "DeviceUtils")
            // Failure is stored as an empty string rather than null, so the non-null return type
            // holds.
            deviceId = ""
        }
        // The reflected method may itself return null, which is normalized here for the same
        // reason.
        if (deviceId == null) {
            deviceId = ""
        }
        return deviceId!!
    }

    /**
     * Passes a NetworkInfoTask built on the application context to IdentifierCache.fetch and casts
     * the result. Using the application context means the task never holds a short-lived
     * component. A null context gives the task a null context.
     */
    @JvmStatic
    fun getNetworkInfo(context: Context?): NetworkInfo? {
        val appContext = context?.applicationContext
        return IdentifierCache.fetch(
            2,
            10L,
            TimeUnit.SECONDS,
            TypedCallback(8),
            NetworkInfoTask(appContext),
            false,
            10L,
            TimeUnit.SECONDS,
            null,
            false
        ) as NetworkInfo?
    }

    /**
     * Looks up the integrated-style service registered for cls and asks it for its method adapter.
     * The safe cast returns null when no service is found or the adapter is of another type,
     * instead of throwing.
     */
    @JvmStatic
    fun getMethodAdapter(context: Context?, cls: Class<*>?): com.bytedance.sdk.empay.proguard.af.d_2? {
        val service =
            CJPayServiceManager.getInstance().getIService(cls) as ICJPayIntegratedStyleService?
        val methodAdapter = service?.getMethodAdapter(context)
        return methodAdapter as? com.bytedance.sdk.empay.proguard.af.d_2
    }

    /**
     * Same lookup as getMethodAdapter, but passes a parent View and returns the service's method
     * wrapper, or null.
     */
    @JvmStatic
    fun getMethodWrapper(parent: View?, cls: Class<*>): com.bytedance.sdk.empay.proguard.aw.c? {
        val service =
            CJPayServiceManager.getInstance().getIService(cls) as ICJPayIntegratedStyleService?
        val methodWrapper = service?.getMethodWrapper(parent)
        return methodWrapper as? com.bytedance.sdk.empay.proguard.aw.c
    }

    /**
     * Same lookup pattern, returning the service's confirm adapter for the context, or null when
     * it is absent or of another type.
     */
    @JvmStatic
    fun getConfirmAdapter(context: Context?, cls: Class<*>?): com.bytedance.sdk.empay.proguard.af.c? {
        val service =
            CJPayServiceManager.getInstance().getIService(cls) as ICJPayIntegratedStyleService?
        val confirmAdapter = service?.getConfirmAdapter(context)
        return confirmAdapter as? com.bytedance.sdk.empay.proguard.af.c
    }

    /**
     * Same lookup pattern, returning the confirm wrapper built for the parent View, or null.
     */
    @JvmStatic
    fun getConfirmWrapper(parent: View?, cls: Class<*>?): com.bytedance.sdk.empay.proguard.aw.b_2? {
        val service =
            CJPayServiceManager.getInstance().getIService(cls) as ICJPayIntegratedStyleService?
        val confirmWrapper = service?.getConfirmWrapper(parent)
        return confirmWrapper as? com.bytedance.sdk.empay.proguard.aw.b_2
    }


    /**
     * Serializes the request, AES/CBC-encrypts the bytes when asked, and wraps them in a
     * ThriftPacket with a fixed header. An empty serialization, an empty secret or a failed
     * encryption all return null rather than throwing, so callers must check for null.
     */
    @JvmStatic
    fun buildEncryptedPacket(
        context: Context?,
        packet: ThriftRequest?,
        type: PacketType?,
        encrypted: Boolean,
        tag: String?,
        extra: String?,
        compressed: Boolean
    ): ThriftPacket? {
        var bytes = ThriftCodec.toBytes(packet)
        if (bytes == null) {
            JobLogger.debug("invoke convertThriftObjectToBytes method, return null.")
            return null
        }

        val result = ThriftPacket()
        if (encrypted) {
            val regSecret = PushConfig.getConfig(context).regSecret
            // Without a secret there is no key, so the method gives up instead of building an
            // unencrypted packet that is marked as encrypted.
            if (TextUtils.isEmpty(regSecret)) {
                JobLogger.debug("regSecret is empty, return null")
                return null
            }
            val keyBytes = HexUtils.decode(regSecret)
            try {
                // SecretKeySpec accepts any length, but Cipher.init rejects keys that are not 16,
                // 24 or 32 bytes long. That InvalidKeyException is caught below and becomes a null
                // result.
                val key = SecretKeySpec(keyBytes, "AES")
                val parameterSpec = IvParameterSpec(AesUtils.IV)
                // PKCS5 padding rounds the ciphertext up to the next multiple of 16. For example,
                // a 30-byte payload becomes 32 bytes, and a 32-byte payload becomes 48.
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec)
                bytes = cipher.doFinal(bytes)
            } catch (e: Exception) {
                JobLogger.error("encryption error. ")
                return null
            }
        }
        // Each packet built here gets header version 5, whether or not it is encrypted.
        val header = PacketHeader()
        header.version = 5L
        header.sourceId = "fakeid"
        result.header = header
        result.body = ByteBuffer.wrap(bytes)
        result.type = type
        result.compressed = compressed
        // Flag bits 1 and 0 are set right after compressed and encrypted are assigned, even when
        // those values are false.
        result.flags.set(1, true)
        result.tag = tag
        result.encrypted = encrypted
        result.flags.set(0, true)
        result.extra = extra
        return result
    }

    /**
     * Undoes buildEncryptedPacket: decrypts the body if the packet is marked encrypted, creates an
     * empty request object for the packet type, and fills it with ThriftCodec.readFrom. A
     * decryption failure surfaces as ReportException, and an unlisted type returns null without
     * reading the body.
     */
    @JvmStatic
    @Throws(ReportException::class, ThriftException::class)
    fun decodeThriftPacket(context: Context?, packet: ThriftPacket): ThriftRequest? {
        val bytes: ByteArray?
        if (packet.encrypted) {
            // The push type is fixed, so the token is only fetched when the packet's extras name
            // that push type.
            val pushType = AssemblePushType.ASSEMBLE_PUSH_FCM
            val extras = packet.extras
            val props = extras?.props
            // FCM packets are encrypted with the push token instead of the registration secret
            val tokenKey: ByteArray? =
                if ((extras != null) && (props != null)
                    && "FCM".equals(props["assemble_push_type"] as String?, ignoreCase = true)
                ) {
                    // The token string is converted by ThriftCodec.encodeBytes, and those bytes
                    // serve directly as the AES key.
                    ThriftCodec.encodeBytes(PushUtils.getPushToken(context, pushType, false))
                } else {
                    null
                }
            // The Elvis operator means a null conversion result also falls back to the
            // registration secret, not only a missing marker.
            val aesKey = tokenKey ?: HexUtils.decode(PushConfig.getConfig(context).regSecret)
            bytes = try {
                AesUtils.decrypt(aesKey, packet.bodyBytes())
            } catch (e: Exception) {
                // Any decrypt failure, such as a bad key length or bad padding, is wrapped so that
                // callers deal with one checked type.
                throw ReportException("the aes decrypt failed.", e)
            }
        } else {
            bytes = packet.bodyBytes()
        }

        var result: ThriftRequest? = null
        val type = packet.type
        val compressed = packet.compressed
        // Each packet type maps to one request class. COMMAND reuses StatusRequest, the same class
        // as STATUS.
        when (type) {
            PacketType.HEARTBEAT -> result = PingRequest()
            PacketType.SYNC -> result = SyncRequest()
            PacketType.QUERY -> result = QueryRequest()
            PacketType.TOKEN -> result = TokenRequest()
            PacketType.NOTICE -> result = NoticeRequest()
            PacketType.ACK -> result = AckRequest()
            PacketType.STATUS -> result = StatusRequest()
            PacketType.REPORT -> result = ReportRequest()
            // For CONFIG, the compressed flag picks the class: true gives ConfigAckRequest, and
            // false gives a ConfigRequest whose flag bit 0 is set before reading.
            PacketType.CONFIG -> {
                if (compressed) {
                    result = ConfigAckRequest()
                } else {
                    val configRequest = ConfigRequest()
                    result = configRequest
                    configRequest.flags.set(0, true)
                }
            }

            PacketType.COMMAND -> result = StatusRequest()
            else -> {}
        }
        // When the type matched nothing, readFrom is skipped and the decrypted bytes are
        // discarded.
        if (result != null) {
            ThriftCodec.readFrom(result, bytes)
        }
        return result
    }

    /**
     * Closes the response's stream, swallowing any close failure. TrafficStats.clearThreadStatsTag
     * runs in finally, so the thread's tag is cleared whether or not the close succeeded, but only
     * when MinSdkChecker.isSupportNotificationChannel returns true.
     */
    @JvmStatic
    fun closeSourceQuietly(response: Response?, hubLinkTypeCheck: RequestResult) {
        // With status 4 or no response, nothing is closed and the traffic tag is left as it is.
        if (hubLinkTypeCheck.status != 4 && response != null) {
            val source = response.source as ResponseSource?
            if (source != null && source.stream != null) {
                try {
                    source.stream?.close()
                } catch (ignored: Exception) {
                    // A close failure is logged only when this static boolean is true; otherwise
                    // it disappears silently.
                    if (com.bumptech.glide.d_2.a) {
                        DebugLogger.d("AndroidNetworking", "Unable to close source data")
                    }
                } finally {
                    if (MinSdkChecker.isSupportNotificationChannel()) {
                        TrafficStats.clearThreadStatsTag()
                    }
                }
            }
        }
    }


    /**
     * Same reflective lookup and empty-as-miss caching as getDeviceId, but it calls getFdId and
     * stores the result in fdId.
     */
    @JvmStatic
    fun getFdIdValue(context: Context): String {
        if (!TextUtils.isEmpty(fdId)) {
            return fdId!!
        }
        try {
            val clz = Class.forName("com.meizu.cloud.utils.AppDeviceUtils")
            val method = clz.getDeclaredMethod("getFdId", Context::class.java)
            fdId = method.invoke(null, context) as String?
        } catch (t: Exception) {
            LogHelper.logException(t, StringBuilder("getFdId error "), "DeviceUtils")
            fdId = ""
        }
        if (fdId == null) {
            fdId = ""
        }
        return fdId!!
    }

    /**
     * Fails fast with IllegalStateException on a recycled bitmap. Otherwise it returns
     * allocationByteCount, which can exceed width × height × bytes per pixel when a bitmap's
     * memory has been reused.
     */
    @JvmStatic
    fun getBitmapSize(value: Bitmap): Int {
        check(!value.isRecycled) { "Cannot obtain size for recycled bitmap: $value [" + value.width + " x " + value.height + "] + " + value.config }

        return try {
            value.allocationByteCount
        } catch (e: Exception) {
            // If allocationByteCount throws, the size is estimated from the config. For example, a
            // 100 × 50 RGB_565 bitmap gives 100 × 50 × 2 = 10000 bytes. A null or unlisted config
            // counts as 4 bytes per pixel.
            val bytesPerPixel: Int = when (value.config) {
                Bitmap.Config.ALPHA_8 -> 1
                Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                Bitmap.Config.RGBA_F16 -> 8
                Bitmap.Config.ARGB_8888 -> 4
                else -> 4
            }
            value.width * value.height * bytesPerPixel
        }
    }

    /**
     * Same fetch pattern as getNetworkInfo, using a WifiInfoTask and different leading numbers,
     * and it passes the caller's options through instead of null.
     */
    @JvmStatic
    fun getWifiInfo(context: Context?, settings: IdentifierOptions?): WifiInfo? {
        val appContext = context?.applicationContext
        return IdentifierCache.fetch(
            5,
            10L,
            TimeUnit.SECONDS,
            TypedCallback(11),
            WifiInfoTask(appContext),
            false,
            10L,
            TimeUnit.SECONDS,
            settings,
            false
        ) as WifiInfo?
    }

    /**
     * Copies each entry into a new JSONObject stored under "custom", and a null map adds nothing.
     * An entry with a null value ends up absent, because JSONObject.put with null removes the key.
     * If any put throws, the error is swallowed and the report has no custom section.
     */
    @JvmStatic
    fun putCustomMap(customMap: Map<String, Any?>?, reportBody: ReportHolder) {
        try {
            val custom = JSONObject()
            if (customMap != null) {
                for (key in customMap.keys) {
                    custom.put(key, customMap[key])
                }
                reportBody.put("custom", custom)
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Builds the path and parses the file at most once each. A missing file or invalid JSON leaves
     * an empty object, and because the field is then non-null, the file is not read again in this
     * process.
     */
    @JvmStatic
    fun loadAutomationTestInfo() {
        if (automationTestFilePath == null) {

            // For an app whose package is com.example.app, this gives <external
            // storage>/Android/data/com.example.app/AutomationTestInfo.json.
            automationTestFilePath =
                (Environment.getExternalStorageDirectory().absolutePath
                        + "/Android/data/" + com.apm.insight.g_2.a
                    .getPackageName() + "/AutomationTestInfo.json")
        }
        if (automationTestInfo == null) {
            try {
                automationTestInfo =
                    JSONObject(PushUtils.readFileContent(automationTestFilePath))
            } catch (e: JSONException) {
                automationTestInfo = JSONObject()
            } catch (e: IOException) {
                automationTestInfo = JSONObject()
            }
        }
    }

    // Copies the "slardar_filter" entries of the automation test file into the "filters" of the given params.
    @JvmStatic
    fun applySlardarFilter(params: JSONObject?) {
        // A null params has nowhere to receive filters, so the method does nothing.
        if (params == null) {
            return
        }
        try {
            loadAutomationTestInfo()
            val testInfo = automationTestInfo
            if (testInfo != null) {
                val slardarFilter = testInfo.optJSONObject("slardar_filter")
                if (slardarFilter != null && slardarFilter.length() != 0) {
                    // An existing filters object is reused so its keys stay in place. When there
                    // is none, a new object is put into params first, so the merged entries end up
                    // inside params.
                    var filters = params.optJSONObject("filters")
                    if (filters == null) {
                        filters = JSONObject()
                        try {
                            params.put("filters", filters)
                        } catch (ignored: JSONException) {
                        }
                    }
                    JsonUtils.merge(filters, slardarFilter)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Returns an empty string without consulting the cache when SdkSettings turns off
     * isSendSyncInfo. Otherwise it runs a CachedIdentifierTask through IdentifierCache.fetch with
     * durations of one day and 200 milliseconds, and true as the last flag.
     */
    @JvmStatic
    fun getCachedToken(context: Context?, settings: IdentifierOptions?): String? {
        if (!SdkSettings.getInstance().isSendSyncInfo) {
            return ""
        }
        val appContext = context?.applicationContext
        return IdentifierCache.fetch(
            1,
            1L,
            TimeUnit.DAYS,
            TypedCallback(7),
            CachedIdentifierTask(appContext),
            true,
            200L,
            TimeUnit.MILLISECONDS,
            settings,
            true
        ) as String?
    }

    /**
     * Lazily creates the shared SettingsManager and returns null for a null context. The
     * DataReporter singleton is created under its class lock and assigned to SettingsManager.json
     * before the manager is constructed. name only matters when DataReporter.instance is still
     * null, and later calls ignore it.
     */
    @JvmStatic
    fun getStorageInstance(context: Context?, name: String?): SettingsManager? {
        if (context != null) {
            if (SettingsManager.secondaryInstance == null) {
                val reporter = synchronized(DataReporter::class.java) {
                    if (DataReporter.instance == null) {
                        DataReporter.instance = DataReporter(context, name)
                    }
                    DataReporter.instance
                }

                SettingsManager.json = reporter
                SettingsManager.secondaryInstance = SettingsManager()
            }

            return SettingsManager.secondaryInstance
        } else {
            return null
        }
    }

    /**
     * Same fetch pattern, using a SecondaryIdentifierTask that also receives the options,
     * durations of one day and three seconds, and false as the last flag, unlike getCachedToken.
     */
    @JvmStatic
    fun getSecondaryIdentifier(context: Context?, settings: IdentifierOptions?): String? {
        val appContext = context?.applicationContext
        return IdentifierCache.fetch(
            3,
            1L,
            TimeUnit.DAYS,
            TypedCallback(9),
            SecondaryIdentifierTask(appContext, settings),
            true,
            3L,
            TimeUnit.SECONDS,
            settings,
            false
        ) as String?
    }

    /* ================= OpenId ================= */
    @JvmStatic
    fun getOpenId(context: Context): String {
        // Throws unless StatisticManager.sInitialized is set, and also throws on the main thread.
        // It returns an empty string when the service cannot be bound, no binder arrives within
        // the wait, or the remote call throws RemoteException.
        if (!StatisticManager.sInitialized) {
            throw RuntimeException("SDK Need Init First!")
        }
        val holder = OpenIdProvider.holder
        val appContext = context.applicationContext

        // Synchronizing on the shared holder lets only one caller at a time check holder.service
        // and bind to the service.
        synchronized(holder) {
            // The wait below can block for 3000 ms, which is why the main thread is refused.
            return if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("Cannot run on MainThread")
            } else {
                if (holder.service == null) {
                    val intent = Intent()
                    intent.setComponent(
                        ComponentName(
                            "com.heytap.openid",
                            "com.heytap.openid.IdentifyService"
                        )
                    )
                    intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE")
                    val successBind = appContext.bindService(
                        intent,
                        holder.connection as ServiceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                    // If bindService returns false, no connection callback will come, so the wait
                    // is skipped and the null service check returns an empty string.
                    if (successBind) {
                        // wait for the service connection to deliver the binder
                        synchronized(holder.lock) {
                            // Object.wait requires holding the lock's monitor, hence the nested
                            // synchronized. It returns on notify, after the 3000 ms timeout, or
                            // spuriously, and the service check that follows decides the result.
                            try {
                                (holder.lock as Object).wait(3000L)
                            } catch (ex: InterruptedException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                    if (holder.service == null) ""
                    else {
                        try {
                            holder.fetchOpenId(appContext)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                            ""
                        }
                    }
                } else {
                    try {
                        holder.fetchOpenId(appContext)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        ""
                    }
                }
            }
        }
    }

    /**
     * Builds a report from the top stack frame and the formatted trace, adds exception_line_num
     * when context is non-null, adds the custom map, and then sends the report as CrashType.ENSURE
     * to the configured reporter and to ReportSender. A null exception, a null first frame or an
     * empty formatted trace produce no report, and any Throwable along the way is logged rather
     * than rethrown.
     */
    @JvmStatic
    fun reportException(
        context: Any?,
        exception: Throwable?,
        logType: String?,
        reportToCrash: Boolean,
        customMap: Map<String, Any?>?,
        logPath: String?,
        processName: String?
    ) {
        if (exception == null) {
            return
        }
        try {
            val elements = exception.stackTrace
            // An empty stack array makes this index throw, and the outer catch logs that.
            val crashElement = elements[0] ?: return
            val stackTrace = StackTraceUtils.format(exception)
            if (TextUtils.isEmpty(stackTrace)) {
                return
            }
            val reportBody = ReportHolder.create(
                crashElement,
                stackTrace,
                logType,
                Thread.currentThread().name,
                reportToCrash,
                logPath,
                processName
            )
            if (context != null) {
                reportBody.put(
                    "exception_line_num",
                    StackLineCalculator.calculate(context, exception, elements)
                )
            }
            putCustomMap(customMap, reportBody)
            // The reporter runs before ReportSender, so if report throws, send is skipped.
            PushConfig.getReporter().report(CrashType.ENSURE, reportBody)
            ReportSender.send(context, reportBody)
            ErrorLogger.info("[reportException] $logType")
        } catch (e: Throwable) {
            ErrorLogger.error(e)
        }
    }


    /* ================= Stat ================= */
    @JvmStatic
    fun reportMessageStatistics(context: Context, list: List<MessageStat>): Boolean {
        val statList = LinkedList(list)
        val servicePackage = MessageStatHelper.getServicePackage(context)
        ErrorLogger.debug(
            "isSupportStatisticByMcs:"
                    + (AppInfoUtils.isInstalled(
                context,
                servicePackage
            ) && AppInfoUtils.getVersion(
                context,
                servicePackage
            ) >= 1017)
                    + ",list size:" + statList.size
        )
        if (statList.size > 0) {
            val targetPackage = MessageStatHelper.getServicePackage(context)
            if (AppInfoUtils.isInstalled(
                    context,
                    targetPackage
                ) && AppInfoUtils.getVersion(
                    context,
                    targetPackage
                ) >= 1017
            ) {
                try {
                    val intent = Intent()
                    intent.setAction(MessageStatHelper.getServiceAction(context))
                    intent.setPackage(MessageStatHelper.getServicePackage(context))
                    intent.putExtra("appPackage", context.getPackageName())
                    intent.putExtra("type", 12291)
                    intent.putExtra("count", statList.size)
                    val list1 = ArrayList<String>()
                    // Each statistic travels as its JSON string in the "list" extra, and "count"
                    // holds the same size.
                    for (item in statList) {
                        list1.add(item.toJsonObject())
                    }
                    intent.putStringArrayListExtra("list", list1)
                    // startService can throw, for example IllegalStateException when background
                    // service starts are not allowed. The catch turns that into a logged warning
                    // and a false result.
                    context.startService(intent)
                    return true
                } catch (e: Exception) {
                    ErrorLogger.warn("statisticMessage--Exception" + e.message)
                }
            }
        }
        return false
    }

    /**
     * A FailureWrapper becomes Result.failure carrying its cause. Any other value, including null,
     * becomes Result.success.
     */
    @JvmStatic
    fun unwrapFailure(value: Any?): Result<Any?> =
        if (value is FailureWrapper) Result.failure(value.cause)
        else Result.success(value)

    // Runs the action; an exception it throws gets the given cause attached as suppressed.
    @JvmStatic
    suspend fun invokeSafely(
        collector: yf.k1_2,
        action: suspend (yf.k1_2, Throwable?) -> Unit,
        cause: Throwable?
    ) {
        try {
            action(collector, cause)
        } catch (e: Throwable) {
            // The identity check matters because addSuppressed throws IllegalArgumentException
            // when asked to suppress the exception itself.
            if (cause != null && cause !== e) {
                e.addSuppressed(cause)
            }
            throw e
        }
    }

    /**
     * Submits a GaidTask to a shared executor and blocks the calling thread in Future.get for at
     * most the configured number of milliseconds; with 500, for example, it waits up to 500 ms. On
     * timeout a TimeoutException is thrown and the task is not cancelled here, and exceptions from
     * the task arrive wrapped in ExecutionException.
     */
    @JvmStatic
    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    fun getGaid(context: Context?, config: DeviceConfig): String? {
        return ComposableRetryWrapper.scheduled.submit(GaidTask(context, config))[config.settings.getGaidTimeOutMilliSeconds()
            .toLong(), TimeUnit.MILLISECONDS] as String?
    }
}
