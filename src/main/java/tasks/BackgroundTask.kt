/*
 * Runs one of many unrelated background jobs, with run() branching on the integer type and casting
 * source and data to whatever that branch expects. The branches cover cookie-miss reporting,
 * flushing pending account user data, data-report and crash uploads, HTTP response delivery,
 * settings persistence, monitor queue draining, push command routing, task listener callbacks,
 * barcode result packaging, and a final branch that queues a camera preview task. An instance
 * holds nothing beyond its three constructor values, so correct behaviour depends on the caller
 * pairing each type with matching source and data objects. A mismatch raises ClassCastException,
 * which only the branches with a surrounding try catch.
 */
package tasks

import app.support.AccountDataCache
import android.accounts.Account
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.View
import anet.channel.appmonitor.AppMonitor
import anet.channel.statist.CookieMonitorStat
import anet.channel.util.ALog
import anet.channel.util.HttpUrl
import applog.AccountCacheHelper
import app.common.BindEngineImpl
import applog.BitmapSaveWorker
import applog.JsonUtils
import app.common.MetricsBatch
import applog.VerifyLoginController
import app.tasks.TaskDispatcher
import barcode.ScanHintType
import callbacks.CallbackInvoker
import camera.CameraPreviewHolder
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService
import com.apm.insight.d_2
import com.apm.insight.g_2
import com.bytedance.ad.common.uaid.identity.UAIDDelegate
import com.bytedance.framwork.core.apm.SDKMonitor
import com.google.crypto.tink.shaded.protobuf.h_2
import crash.ReportSender
import crash.ReportUploader
import database.EventDatabase
import datareport.DataReporter
import device.DeviceUtils
import app.telemetry.DispatchTask
import executor.StrictModeHolder
import app.push3.OkHttpCallback
import app.push3.RequestConfig
import app.push3.RequestHolder
import app.push3.ResponseReporter
import listeners.CompleteCallback
import listeners.FailureCallback
import listeners.SuccessCallback
import listeners.TaskResult
import monitor.MonitorQueue
import network.NetworkMonitor
import numbers.NumberUtils
import observer.FileObserverHolder
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import push.QrEncoder
import pushcallback.CallbackType
import pushconfig.PushSettings
import pushmessage.CommandMessage
import pushservice.ProcessorRegistry
import reporting.ReportHolder
import scanner.Cancelable
import scanner.ScanResultHolder
import galtanor.settings.SettingsCallback
import galtanor.settings.SettingsManager
import store.CacheStore
import store.ImageFileObserver
import uaid.UaidFetcher
import uaid.UaidRetryTask
import app.util.AppUtils
import app.util.ErrorLogger
import app.tracking.SdkConfig2
import wallet.WalletEventCenter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedList

/**
 * Runnable that performs one of several background jobs, selected by [type],
 * on the given [source] and [data].
 */
class BackgroundTask(@JvmField val source: Any?, @JvmField val data: Any?, @JvmField val type: Int) : Runnable {

    /**
     * Takes the same three values in reverse order, type first, and forwards them to the primary
     * constructor, so both argument orders build identical tasks.
     */
    constructor(type: Int, data: Any?, source: Any?) : this(source, data, type)

    /**
     * Branches are tested in order. Any type value not matched by an earlier branch, including
     * values never listed, reaches the final else and is treated as a camera preview request.
     */
    override fun run() {
        if (type == 0) {
            // Type 0: source is the outgoing cookie string and data is the request URL. The branch
            // returns at once when no tracked cookie entry is set.
            val entry = CookieHolder.entry ?: return
            try {
                val cookie = source as String?
                val url = data as String?
                if (!TextUtils.isEmpty(entry.name) && HttpCookie.domainMatches(CookieHolder.entry!!.domain as String?, HttpUrl.parse(url).host()) && !TextUtils.isEmpty(cookie) && !cookie!!.contains(CookieHolder.entry!!.name + "=")) {
                    val cookieMonitorStat = CookieMonitorStat(url)
                    val entry2 = CookieHolder.entry!!
                    cookieMonitorStat.cookieName = entry2.name
                    cookieMonitorStat.cookieText = entry2.text as String?
                    cookieMonitorStat.setCookie = entry2.setCookie as String?
                    cookieMonitorStat.missType = 1
                    AppMonitor.getInstance().commitStat(cookieMonitorStat)
                }
            } catch (e: Exception) {
                // A bad URL, a failed cast or a failed commit is only logged, so this branch never
                // throws to the executor.
                ALog.e("anet.CookieManager", "cookieMonitorReport error.", null, e)
            }
        } else if (type == 1) {
            // Type 1: source is an account data cache and data is the Account. Each pending
            // key/value pair is written as user data on that account, and then the map is cleared.
            try {
                val accountDataCache = source as AccountDataCache
                val userData = accountDataCache.pendingUserData
                val accountManager = accountDataCache.accountManager
                // A null or empty pending map, or a missing account manager, returns early and
                // leaves the pending data untouched for a later run.
                if (userData == null || userData.size <= 0 || accountManager == null) {
                    return
                }
                val it = userData.entries.iterator()
                while (it.hasNext()) {
                    val next = it.next()
                    if (next != null) {
                        // Null map entries are skipped. Keys and values are cast to String, so
                        // other types throw and end the loop.
                        accountManager.setUserData(data as Account?, next.key as String?, next.value as String?)
                    }
                }
                // The map is cleared only after every entry is written. If an exception occurs
                // mid-loop, the clear is skipped and all entries stay pending, including ones
                // already written.
                userData.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == 2) {
            var dataReportResult: DataReportResult?
            try {
                // Type 2: source is the reporter and data is the request. The RPC result is stored
                // in the static lastResult so it can be read after this task ends.
                val dataReporter = source as DataReporter
                val dataReportRequest = data as DataReportRequest
                dataReportResult = dataReporter.rpcService.reportData(dataReportRequest)
                DataReporter.lastResult = dataReportResult
            } catch (t: Throwable) {
                // On any throwable, a new failed result replaces lastResult, with the full stack
                // trace appended to resultCode. Readers therefore see this failure rather than an
                // earlier success.
                dataReportResult = DataReportResult()
                DataReporter.lastResult = dataReportResult
                dataReportResult.success = false
                val stringWriter = StringWriter()
                t.printStackTrace(PrintWriter(stringWriter))
                dataReportResult.resultCode = "static data rpc upload error, " + stringWriter.toString()
                val stringWriter2 = StringWriter()
                t.printStackTrace(PrintWriter(stringWriter2))
                stringWriter2.toString()
            }
        } else if (type == 3) {
            // Type 3: data is an optional fresh payload. If it is non-empty and its upload fails,
            // the branch returns without trying any cached values.
            if (!TextUtils.isEmpty(data as String?) && !AppUtils.upload(source as Context, data as String?)) {
                return
            }
            // Works through at most four cached values, stopping at the first that is missing or fails.
            for (i in 0..3) {
                val context = source as Context?
                var cachedValue: String? = null
                // Serializes the cache read with any other block synchronized on the ErrorLogger
                // class.
                synchronized(ErrorLogger::class.java) {
                    if (context != null) {
                        val cacheStore = ErrorLogger.getCache(context)
                        if (!(cacheStore.content as LinkedHashMap<*, *>).isEmpty()) {
                            try {
                                // Only the first entry in insertion order is read on each pass.
                                // Which value each of the up to four passes sends therefore
                                // depends on the cache changing between passes. An exception here
                                // is handed to the error hook and leaves cachedValue null.
                                cachedValue = (cacheStore.content as LinkedHashMap<*, *>).entries.iterator().next().value as String?
                            } catch (t: Throwable) {
                                com.bumptech.glide.d_2.h(t)
                            }
                        }
                    }
                }
                // An empty or null cached value, or a failed upload, ends the loop early. With
                // four successful uploads, the loop stops after its fourth pass.
                if (TextUtils.isEmpty(cachedValue) || !AppUtils.upload(source as Context, cachedValue)) {
                    break
                }
            }
        } else if (type == 4) {
            (data as View).isEnabled = true
        } else if (type == 5) {
            // Types 5 and 6 do the same work: they notify the optional listener that the request
            // finished, then hand data to the request's callback, in that order.
            val requestHolder = source as RequestHolder
            requestHolder.request.listener?.onFinish()
            requestHolder.request.callback.onResult(data)
        } else if (type == 6) {
            val requestHolder2 = source as RequestHolder
            requestHolder2.request.listener?.onFinish()
            requestHolder2.request.callback.onResult(data)
        } else if (type == 7) {
            // Types 7 and 8 are identical. data must be a JSON string. A JSONException still
            // reports, with a null JSON object, so malformed text reaches the callback instead of
            // being dropped.
            val requestConfig = source as RequestConfig
            try {
                val json = JSONObject(data as String)
                ResponseReporter.report(requestConfig.callback, requestConfig.tag, null, json)
            } catch (e: JSONException) {
                ResponseReporter.report(requestConfig.callback, requestConfig.tag, null, null)
            }
        } else if (type == 8) {
            val requestConfig2 = source as RequestConfig
            try {
                val json2 = JSONObject(data as String)
                ResponseReporter.report(requestConfig2.callback, requestConfig2.tag, null, json2)
            } catch (e: JSONException) {
                ResponseReporter.report(requestConfig2.callback, requestConfig2.tag, null, null)
            }
        } else if (type == 9) {
            // Type 9: the callback receives the response body as a byte stream, or onEmpty when
            // the body is null. Nothing happens when the callback is null.
            val okHttpCallback = source as OkHttpCallback
            val stream = okHttpCallback.callback
            if (stream != null) {
                val response = data as Response
                if (response.body() != null) {
                    // This branch does not close the body stream.
                    stream.onStream(response.body().byteStream())
                } else {
                    stream.onEmpty()
                }
            }
        } else if (type == 10) {
            // Type 10: data is the fetched settings JSON. The steps run in this order: report the
            // diff, save the settings, set settings_flag to "true", send the fetch event with
            // is_successful "0", then preload the security loading service. Every throwable is
            // swallowed, so a failure at any step silently skips the remaining steps.
            try {
                val settingsCallback = source as SettingsCallback
                SettingsManager.reportSettingsDiff(settingsCallback.manager, data as JSONObject)
                val settingsManager = settingsCallback.manager
                SettingsManager.saveSettings(settingsManager, data as JSONObject)
                settingsCallback.manager.saveSetting("settings_flag", "true")
                val json = JSONObject()
                json.put("is_successful", "0")
                WalletEventCenter.getInstance().sendEvent("wallet_rd_settings_common_fetch", json)
                // When no security loading service is registered, getIService gives null and the
                // preload is skipped.
                val securityLoadingService = CJPayServiceManager.getInstance().getIService(ICJPaySecurityLoadingService::class.java) as ICJPaySecurityLoadingService?
                securityLoadingService?.preLoad(SdkConfig2.appContext)
            } catch (t: Throwable) {
            }
        } else if (type == 11) {
            // Type 11: data is the crash JSON. It is tagged with upload_scene "direct",
            // serialized, and passed to the uploader with the configured Java crash URL.
            val javaCrashUrl = g_2.g.getJavaCrashUploadUrl()
            val crashJson = data as JSONObject
            try {
                crashJson.put("upload_scene", "direct")
            } catch (e: JSONException) {
                // A failed put is only printed, so the crash JSON is still uploaded without the
                // tag.
                e.printStackTrace()
            }
            ReportUploader.upload(javaCrashUrl, crashJson.toString(), false)
        } else if (type == 12) {
            // Type 12 passes data and its report holder straight to ReportSender.
            ReportSender.send(data, source as ReportHolder)
        } else if (type == 13) {
            // Type 13: data is the path to watch. Any observer already in the shared holder is
            // stopped before the new one is stored and started, so the holder never keeps a
            // running observer it has replaced.
            if (CookieHolder.canWatch(g_2.a)) {
                val path = data as String
                val crashRecord = source as d_2
                val fileObserver = FileObserverHolder.observer
                if (fileObserver != null) {
                    fileObserver.stopWatching()
                }
                val imageFileObserver = ImageFileObserver(path, crashRecord, path)
                FileObserverHolder.observer = imageFileObserver
                imageFileObserver.startWatching()
            }
        } else if (type == 14) {
            // Type 14 runs data on the current thread after lowering that thread's priority to 10.
            // On Android a positive value means lower priority, and the change persists for later
            // work on the same thread.
            Process.setThreadPriority(10)
            (data as Runnable).run()
        } else if (type == 15) {
            // Type 15: when strictNetwork is set, a thread policy is installed before data runs.
            // penaltyDeath makes any detected network access on this thread end the process, and
            // the policy stays on the thread afterwards.
            val strictModeHolder = source as StrictModeHolder
            if (strictModeHolder.strictNetwork) {
                val detectNetwork = StrictMode.ThreadPolicy.Builder().detectNetwork()
                StrictMode.setThreadPolicy(detectNetwork.penaltyDeath().build())
            }
            try {
                (data as Runnable).run()
            } catch (t: Throwable) {
                // The config's mode picks how a throwable from data is handled. Mode 1 drops it
                // silently. Mode 2 logs it only when the tag is loggable at that level. Any other
                // value rethrows it wrapped in a RuntimeException.
                when ((strictModeHolder.config as h_2).a) {
                    1 -> {
                    }
                    2 -> if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t)
                    }
                    else -> throw RuntimeException("Request threw uncaught throwable", t)
                }
            }
        } else if (type == 16) {
            try {
                val context = source as Context
                // Type 16: data is a callback that normally runs at the end of this branch. It is
                // held back only when the permission check returns this code and the cached
                // fetcher for this device key has the matching result code.
                if (UAIDDelegate.checkNetWorkPermission(context) == "41128") {
                    val key = DeviceUtils.getFetcherKey(context)
                    val fetcher = UAIDDelegate.uaidFetcherMap[key] as UaidFetcher?
                    if (fetcher != null && fetcher.result.code == "-11128") {
                        // In that held-back case, a retry task wrapping this task and the fetcher
                        // is queued on the network monitor, and the return skips invoking data
                        // now.
                        NetworkMonitor.getInstance(context).execute(UaidRetryTask(this, fetcher))
                        return
                    }
                }
                CallbackInvoker.invoke(data)
            } catch (e: Exception) {
                // Any exception during the checks still invokes data, so the callback runs
                // whenever the retry task was not queued.
                CallbackInvoker.invoke(data)
            }
        } else if (type == 17) {
            // Type 17 posts source's JSON as the request body to a fixed analytics endpoint, with
            // 3000 ms connect and read timeouts and caching off.
            val convertCallReport = source as JSONObject
            Log.d("Convert:EventReporter", "start request")
            var httpURLConnection: HttpURLConnection? = null
            try {
                val openConnection = URL("https://analytics.oceanengine.com/sdk/app/").openConnection() as HttpURLConnection
                httpURLConnection = openConnection
                openConnection.requestMethod = "POST"
                openConnection.useCaches = false
                openConnection.connectTimeout = 3000
                openConnection.readTimeout = 3000
                openConnection.setRequestProperty("Content-Type", "application/json")
                openConnection.doOutput = true
                openConnection.doInput = true
                openConnection.connect()
                val outputStream = openConnection.outputStream
                // Kotlin's toByteArray encodes the JSON text as UTF-8. The stream is closed before
                // the status is read.
                outputStream.write(convertCallReport.toString().toByteArray())
                outputStream.close()
                // Reading responseCode waits for the server's reply. Only the status code is
                // logged, and the response body is never read.
                Log.d("Convert:EventReporter", "post: response: " + openConnection.responseCode)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("Convert:EventReporter", "request error" + e.message)
            } finally {
                // Runs whether the post succeeded or threw. The connection stays null, and nothing
                // is disconnected, if opening it failed.
                httpURLConnection?.disconnect()
            }
        } else if (type == 18) {
            // Type 18 sends the same request as type 17 and differs only in its log tag.
            val convertCallReport2 = source as JSONObject
            Log.d("Convert:EventReporterV2", "start request")
            var httpURLConnection2: HttpURLConnection? = null
            try {
                val openConnection2 = URL("https://analytics.oceanengine.com/sdk/app/").openConnection() as HttpURLConnection
                httpURLConnection2 = openConnection2
                openConnection2.requestMethod = "POST"
                openConnection2.useCaches = false
                openConnection2.connectTimeout = 3000
                openConnection2.readTimeout = 3000
                openConnection2.setRequestProperty("Content-Type", "application/json")
                openConnection2.doOutput = true
                openConnection2.doInput = true
                openConnection2.connect()
                val outputStream2 = openConnection2.outputStream
                outputStream2.write(convertCallReport2.toString().toByteArray())
                outputStream2.close()
                Log.d("Convert:EventReporterV2", "post: response: " + openConnection2.responseCode)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("Convert:EventReporterV2", "request error" + e.message)
            } finally {
                httpURLConnection2?.disconnect()
            }
        } else if (type == 19) {
            // Type 19: data is a list of metric batches. Only the VerifyLoginController items go
            // into the upload payload, but the whole list is saved on success or posted back on
            // failure. A null or empty list does nothing.
            val bindEngineImpl = source as BindEngineImpl
            val uploader = bindEngineImpl.uploader
            val batches = data as List<*>?
            if (batches != null && batches.size > 0) {
                val pipelineSpan = BitmapSaveWorker()
                // The header is taken from JsonUtils.copy of the config header, then passed to the
                // optional customizer before being set on the payload object.
                val header = JsonUtils.copy(bindEngineImpl.config.getHeader())
                bindEngineImpl.uploader.options.headerCustomizer?.customize(header)
                pipelineSpan.header = header
                pipelineSpan.sessionId = bindEngineImpl.session.id
                val loginEvents = ArrayList<VerifyLoginController>()
                for (batch in data as List<MetricsBatch>) {
                    if (batch is VerifyLoginController) {
                        loginEvents.add(batch)
                    }
                }
                pipelineSpan.events = loginEvents
                // prepareHeader and prepareEvents run before buildPayload, and its result is
                // stored as the payload that the uploader sends.
                pipelineSpan.prepareHeader()
                pipelineSpan.prepareEvents()
                pipelineSpan.payload = pipelineSpan.buildPayload()
                // A null uploader counts as a failure, the same as send returning false.
                if (uploader != null && uploader.send(pipelineSpan)) {
                    // Success resets lastFailTime to 0 and saves the full batch list, including
                    // batches that were not part of the payload.
                    bindEngineImpl.lastFailTime = 0L
                    (bindEngineImpl.getHelper().eventStore as EventDatabase).saveEvents(data as List<MetricsBatch>)
                } else {
                    // Failure records the current time and posts message 8 carrying the same list
                    // to the engine's handler.
                    bindEngineImpl.lastFailTime = System.currentTimeMillis()
                    bindEngineImpl.handler.obtainMessage(8, data).sendToTarget()
                }
            }
        } else if (type == 21) {
            // Type 21 performs the same flush as type 1, but for an AccountCacheHelper, and
            // failures go to the engine logger instead of being printed.
            val accountCacheHelper = source as AccountCacheHelper
            try {
                if (accountCacheHelper.pendingUserData.size > 0 && accountCacheHelper.accountManager != null) {
                    val accountManager = accountCacheHelper.accountManager
                    val it = accountCacheHelper.pendingUserData.entries.iterator()
                    while (it.hasNext()) {
                        val next = it.next()
                        if (next != null) {
                            accountManager.setUserData(data as Account?, next.key as String?, next.value as String?)
                        }
                    }
                    // The map is cleared only after all entries are written. A throw mid-loop
                    // leaves every entry pending.
                    accountCacheHelper.pendingUserData.clear()
                }
            } catch (t: Throwable) {
                accountCacheHelper.engine.logger.error(Collections.singletonList("AccountCacheHelper"), "Set account failed", t)
            }
        } else if (type == 22) {
            try {
                // Type 22 drains three queues into the SDKMonitor in a fixed order: service
                // records, common log records, then counter records. Any throwable ends the run
                // silently, and records already copied out of a cleared queue are then not
                // reported.
                val queue = source as MonitorQueue
                val monitor = data as SDKMonitor
                // Each queue is copied and cleared while holding its own lock. Reporting then runs
                // on the copy without that lock, and records added during reporting wait for the
                // next run.
                val serviceRecords = synchronized(queue.serviceRecords) {
                    val copy = LinkedList(queue.serviceRecords)
                    queue.serviceRecords.clear()
                    copy
                }
                for (alarmRecord in serviceRecords) {
                    // Null records, and records without a service name, are dropped rather than
                    // reported, because their queue is already cleared.
                    if (alarmRecord != null && !TextUtils.isEmpty(alarmRecord.serviceName)) {
                        monitor.monitorService(alarmRecord.serviceName, alarmRecord.status, alarmRecord.value, alarmRecord.category, alarmRecord.metric, alarmRecord.extraLog, alarmRecord.extra)
                    }
                }
                val commonLogRecords = synchronized(queue.commonLogRecords) {
                    val copy = LinkedList(queue.commonLogRecords)
                    queue.commonLogRecords.clear()
                    copy
                }
                for (commonLogRecord in commonLogRecords) {
                    if (commonLogRecord == null) {
                        continue
                    }
                    monitor.monitorCommonLogInternal(commonLogRecord.logType, commonLogRecord.logData, commonLogRecord.time)
                }
                val counterRecords = synchronized(queue.counterRecords) {
                    val copy = LinkedList(queue.counterRecords)
                    queue.counterRecords.clear()
                    copy
                }
                for (monitorRecord in counterRecords) {
                    // Counter records go through MonitorQueue.reportCounter rather than a direct
                    // monitor call. Null entries are not filtered out here.
                    MonitorQueue.reportCounter(queue, monitor, monitorRecord)
                }
            } catch (t: Throwable) {
            }
        } else if (type == 23) {
            // Type 23 creates the default notification channel at most once per stored flag. When
            // preferences are missing, the channel is created on every run.
            val appLogHelper = PushSettings.helper
            val sharedPreferences = appLogHelper.getSharedPreferences2()
            if (sharedPreferences == null || !sharedPreferences.getBoolean("hasDefaultChannelCreated", false)) {
                val context = data as Context
                // Falls back to a fixed channel name when the resource string is empty or null.
                var channelName = context.getString(2131624664) as String?
                if (TextUtils.isEmpty(channelName)) {
                    channelName = "System Default Channel"
                }
                source as QrEncoder
                val notificationManager = context.getSystemService("notification") as NotificationManager?
                if (notificationManager != null) {
                    // With no notification manager, no channel is created.
                    notificationManager.createNotificationChannel(NotificationChannel("Heytap PUSH", channelName, 3))
                }
                val sharedPreferences2 = appLogHelper.getSharedPreferences2()
                // The flag stores whether a notification manager existed. A missing manager
                // therefore leaves the flag false, and creation is tried again on the next run.
                sharedPreferences2?.edit()?.putBoolean("hasDefaultChannelCreated", notificationManager != null)?.commit()
            }
        } else if (type == 24) {
            // Type 24: data is a push command message. Each command code routes to one callback
            // method, and a successful register also stores the register id.
            source as CallbackType
            val commandMessage = data as CommandMessage?
            val pushService = ProcessorRegistry.pushService
            val errorMessage: String
            // A null message, or a missing push service, falls through to the single error log at
            // the end of the branch.
            if (commandMessage == null) {
                errorMessage = "message is null , please check param of " + "parseCommandMessage(2)"
            } else if (pushService != null) {
                val pushCallback = pushService.pushCallback
                if (pushCallback == null) {
                    ErrorLogger.logError("pushService.getPushCallback() is null , please check param of " + "parseCommandMessage(2)")
                    // A missing push callback is logged here, and the return skips every command,
                    // including the optional notification-switch callbacks.
                    return
                }
                when (commandMessage.command) {
                    12287 -> pushCallback.onError(commandMessage.responseCode, commandMessage.content, commandMessage.packageName, commandMessage.miniPackageName)
                    12298 -> pushCallback.onSetPushTime(commandMessage.responseCode, commandMessage.content)
                    // Content is parsed with NumberUtils for the two status commands. Its handling
                    // of unparsable text is not shown here.
                    12306 -> pushCallback.onGetPushStatus(commandMessage.responseCode, NumberUtils.parseInt(commandMessage.content))
                    12309 -> pushCallback.onGetNotificationStatus(commandMessage.responseCode, NumberUtils.parseInt(commandMessage.content))
                    12289 -> {
                        val requestId = commandMessage.responseCode
                        // Only a responseCode of 0 stores content as the register id, but
                        // onRegister is called either way.
                        if (requestId == 0) {
                            pushService.registerId = commandMessage.content
                        }
                        pushCallback.onRegister(requestId, commandMessage.content, commandMessage.packageName, commandMessage.miniPackageName)
                    }
                    12290 -> pushCallback.onUnRegister(commandMessage.responseCode, commandMessage.packageName, commandMessage.miniPackageName)
                    // Both codes go to the same optional setter callback. A null callback skips
                    // them without logging.
                    12316, 12317 -> pushService.setNotificationCallback?.onSetAppNotificationSwitch(commandMessage.responseCode)
                    12318 -> {
                        // Content that does not parse as an integer is reported as 0.
                        var notificationSwitch = 0
                        try {
                            notificationSwitch = Integer.parseInt(commandMessage.content)
                        } catch (e: Exception) {
                        }
                        pushService.getNotificationCallback?.onGetAppNotificationSwitch(commandMessage.responseCode, notificationSwitch)
                    }
                }
                // Command codes not listed above are ignored, and this return keeps the error log
                // below from running for a valid message.
                return
            } else {
                errorMessage = "pushService is null , please check param of " + "parseCommandMessage(2)"
            }
            ErrorLogger.logError(errorMessage)
        } else if (type == 25) {
            // Types 25 to 27 deliver a TaskResult to the dispatcher's target while holding its
            // lock for both the read and the call. A null target does nothing, and each branch
            // casts target to a different listener type.
            val taskDispatcher = source as TaskDispatcher
            synchronized(taskDispatcher.lock) {
                val completeCallback = taskDispatcher.target as CompleteCallback?
                if (completeCallback != null) {
                    completeCallback.onComplete(data as TaskResult)
                }
            }
        } else if (type == 26) {
            val taskDispatcher2 = source as TaskDispatcher
            synchronized(taskDispatcher2.lock) {
                val failureCallback = taskDispatcher2.target as FailureCallback?
                if (failureCallback != null) {
                    // The failure listener receives only the exception, and the success listener
                    // below receives only the result value.
                    failureCallback.onFailure((data as TaskResult).getException())
                }
            }
        } else if (type == 27) {
            val taskDispatcher3 = source as TaskDispatcher
            synchronized(taskDispatcher3.lock) {
                val successCallback = taskDispatcher3.target as SuccessCallback?
                if (successCallback != null) {
                    successCallback.onSuccess((data as TaskResult).getResult())
                }
            }
        } else if (type == 28) {
            // Type 28: source's content is the scan activity wrapper and data is the decode
            // result. The branch builds the result Intent, sets it on the activity, and finishes
            // it.
            val cacheStore = source as CacheStore
            val cancelable = cacheStore.content as Cancelable
            val scanResultHolder = data as ScanResultHolder
            // Optionally stores the scanned frame as a JPEG and returns its path.
            val imagePath = if (cancelable.returnImagePath) {
                val imageData = scanResultHolder.image
                var rect = imageData.cropRect
                // For 90 or 270 degrees, the crop rect's axes swap. For example, left 10, top 20,
                // right 110, bottom 220 becomes left 20, top 10, right 220, bottom 110.
                if (imageData.rotation % 180 != 0) {
                    rect = Rect(rect.top, rect.left, rect.bottom, rect.right)
                }
                val yuvImage = YuvImage(imageData.data, imageData.format, imageData.width, imageData.height, null)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Only the crop area of the YUV frame is compressed to JPEG, at quality 90.
                yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()
                val options = BitmapFactory.Options()
                // inSampleSize 2 decodes at half the width and half the height, so a 640x480 crop
                // becomes 320x240.
                options.inSampleSize = 2
                var bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
                val rotation = imageData.rotation
                // A zero rotation keeps the decoded bitmap. Otherwise a rotated copy replaces it.
                if (rotation != 0) {
                    val matrix = Matrix()
                    matrix.postRotate(rotation.toFloat())
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                }
                try {
                    // The bitmap is written at quality 100 to a new temp file in the activity's
                    // cache directory. An IOException logs a warning and yields a null path, so
                    // the intent then carries no image path.
                    val tempFile = File.createTempFile("barcodeimage", ".jpg", cancelable.activity.cacheDir)
                    val fileOutputStream = FileOutputStream(tempFile)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    fileOutputStream.close()
                    tempFile.absolutePath
                } catch (e: IOException) {
                    Log.w("j", "Unable to create temporary file and store bitmap! $e")
                    null
                }
            } else {
                null
            }
            // The result Intent carries the text and format every time. Other extras are added
            // only when the matching data is present.
            val intent = Intent("com.google.zxing.client.android.SCAN")
            intent.addFlags(524288)
            intent.putExtra("SCAN_RESULT", scanResultHolder.result.text)
            val scanResult = scanResultHolder.result
            intent.putExtra("SCAN_RESULT_FORMAT", scanResult.format.toString())
            val rawBytes = scanResult.rawBytes
            // Raw bytes are attached only when present and non-empty.
            if (rawBytes != null && rawBytes.size > 0) {
                intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
            }
            val metadata = scanResult.metadata
            if (metadata != null) {
                if (metadata.containsKey(ScanHintType.UPC_EAN_EXTENSION)) {
                    val upcEanExtension = metadata[ScanHintType.UPC_EAN_EXTENSION]!!.toString()
                    intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", upcEanExtension)
                }
                // Orientation is stored as an int extra, with any fraction dropped by toInt.
                val number = metadata[ScanHintType.ORIENTATION] as Number?
                if (number != null) {
                    intent.putExtra("SCAN_RESULT_ORIENTATION", number.toInt())
                }
                val errorCorrectionLevel = metadata[ScanHintType.ERROR_CORRECTION_LEVEL] as String?
                if (errorCorrectionLevel != null) {
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel)
                }
                val byteSegments = metadata[ScanHintType.BYTE_SEGMENTS] as Iterable<*>?
                if (byteSegments != null) {
                    // Each byte segment gets its own numbered extra, so two segments become
                    // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                    var index = 0
                    for (segment in byteSegments) {
                        intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$index", segment as ByteArray?)
                        index++
                    }
                }
            }
            if (imagePath != null) {
                intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath)
            }
            // The result is set before finish() so that it is in place when the activity closes.
            cancelable.activity.setResult(-1, intent)
            cancelable.finish()
        } else {
            // Final branch: when the camera is open, a DispatchTask built from this task with code
            // 29 is queued on the camera thread. When it is closed, only a debug message is
            // logged.
            val cameraPreviewHolder = source as CameraPreviewHolder
            if (!cameraPreviewHolder.isOpen) {
                Log.d("d", "Camera is closed, not requesting preview")
            } else {
                cameraPreviewHolder.cameraThread.enqueue(DispatchTask(this, 29))
            }
        }
    }
}
