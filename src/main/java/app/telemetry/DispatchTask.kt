/*
 * Runs one of many unrelated background jobs, picked by the integer kind. Each branch casts the
 * payload to the type it needs. Several branches reschedule themselves or other tasks with fixed
 * delays, which turns one run into a repeating loop: a 500 ms monitor tick, and 30 s loops for
 * handler rechecks, report sending and timer listeners. Kinds 4 and 21 do the same job against
 * different owners. Each loads a cached oaid, queries a provider under a lock, stores a fresh
 * model and publishes it. createLaunch records a launch event and may post a kind 1 task that
 * wraps this instance. The two flush methods drain queued messages into a handler.
 */
package app.telemetry

import android.app.Activity
import android.content.SharedPreferences
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Pair
import android.view.View
import com.apm.applog.AppLog
import com.apm.insight.CrashType
import com.apm.insight.Npth
import com.apm.insight.nativecrash.NativeImpl
import com.bytedance.applog.IOaidObserver
import com.bytedance.applog.store.kv.IKVStore
import push.assemble.PushConfig
import push.assemble.PushUtils
import blockmonitor.BlockMonitor
import blockmonitor.MonitorTicker
import camera.CameraTask
import camera.FocusRunnable
import cleanup.ReferenceCleaner
import cleanup.TrackedReference
import common.Spacer
import crash.CrashReport
import crashwatch.HandlerWatcher
import engine.ActivityHolder
import app.common.AppConfig
import engine.ConfigSettings
import engine.ErrorLoggerProto
import app.common.RemoteServiceProxy
import enginelog.EngineLogger
import files.FileObserverHolder
import heartbeat.HeartbeatFile
import app.support2.MultiPurposeHelper
import app.tracking.MultiTypeHolder
import launch.FlowCollector
import launch.PushProfile
import logging.AppLogger
import messaging.CrashFlags
import messaging.ResponseCallback
import messaging.TaskDispatcher
import messaging.VerifyLoginController
import npth.NpthLogger
import oaid.ExtendedOaidResult
import oaid.OaidLoader
import oaid.OaidModel
import oaidext.ExtendedOaid
import observer.ObserverRegistry
import app.util.ErrorLogger
import runtime.RuntimeFlags
import scanner.ScanController
import app.push3.StreamCallback
import support.LaunchEvent
import sync.SyncTask
import tasks.BackgroundTask
import timer.Flow
import timer.FlowHolderTask
import timer.PeriodicTimer
import timer.TickTimer
import timer.TimeEventListener
import trackimpl.TrackerImpl
import ui.WebHost
import upload.ReportSender
import upload.UploadManager
import app.push2.CommonUtils
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Objects
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The payload must have the type that the kind's branch casts to, or run fails with a
 * ClassCastException. Any kind not matched in run, such as 26, goes to the camera preview branch,
 * which expects a BackgroundTask.
 */
class DispatchTask(val payload: Any, val kind: Int) : Runnable {

    /**
     * Fixes the kind at 18, the config upload branch.
     */
    constructor(metrics: AppConfig) : this(metrics, 18)

    /**
     * There is no outer catch, so an exception from a branch without its own try reaches whoever
     * runs this task.
     */
    override fun run() {
        when (kind) {
            // The upload happens only if getConfig is not blocked, settings exist, settings are
            // not disabled, and the enter_background_not_send preference is false. A missing
            // preference counts as false.
            18 -> {
                val settings = payload as AppConfig
                var configSettings: ConfigSettings? = null
                // When the API is blocked, configSettings stays null and the upload is skipped.
                if (!settings.isApiBlocked("getConfig")) {
                    configSettings = settings.engine.settings
                }
                if (configSettings != null && !configSettings.disabled &&
                    !configSettings.prefs.getBoolean("enter_background_not_send", false)
                ) {
                    (payload as AppConfig).uploadConfig()
                }
            }
            // createLaunch posts this kind with itself as payload, so the PushProfile sits two
            // payloads deep. It is called back with its own device id listener.
            1 -> {
                val installTask = payload as DispatchTask
                val dispatch = installTask.payload as PushProfile
                dispatch.onDeviceIdReady(dispatch.deviceIdListener)
            }
            2 -> {
                createLaunch()
            }
            // The activity comes from a weak reference; if it is null (cleared or never set),
            // nothing runs. Any Throwable from the map lookup is logged with code 7 and not
            // rethrown.
            19 -> {
                val engine = payload as ErrorLoggerProto
                val link = engine.monitor.currentActivity.reference.get() as Activity?
                if (link != null) {
                    val monitor = engine.monitor
                    try {
                        val hv = monitor.activitiesMap[link] as WeakHashMap<*, *>?
                        if (hv != null) {
                            val iterator: Iterator<*> = hv.entries.iterator()
                            if (iterator.hasNext()) {
                                val entry = iterator.next() as MutableMap.MutableEntry<*, *>
                                entry.key as View
                                Spacer.check(entry.value)
                                throw NullPointerException()
                            }
                        }
                    } catch (t2: Throwable) {
                        monitor.appLog.logger.error(7, t2, "Run task failed")
                    }
                }
            }
            // The engine on the factory must be a BindEngine for the cast to pass.
            0 -> {
                val e = payload as ModelLoaderFactory
                (e.engine as BindEngine).bind()
            }
            // Order of work: take the lock, publish the cached oaid, time the provider query,
            // build and store a new model only if an id came back, publish it, then release the
            // lock in finally.
            4 -> {
                val loader = payload as OaidLoader
                val store = loader.store
                val lock = loader.lock
                try {
                    lock.lock()
                    val cached = store.loadOaid()
                    Objects.toString(cached)
                    if (cached != null) {
                        // The cached id is published before the provider is asked. Readers
                        // therefore see the last known value even when the query yields nothing.
                        OaidLoader.currentOaid = cached.oaid
                        loader.oaidParams = cached.toParams()
                    }
                    // elapsedRealtime is monotonic, so duration measures only the provider query
                    // and is not affected by wall-clock changes.
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val context = loader.context
                    val provider = loader.provider
                    var id: String? = null
                    var limited: Boolean? = null
                    // A missing provider or a null result leaves id null. Then no model is written
                    // and the cached values stay published.
                    if (provider != null) {
                        val result = provider.query(context)
                        if (result != null) {
                            id = result.id
                            limited = result.isTrackingLimited
                            if (result is ExtendedOaidResult) {
                                loader.extra = result.extra
                            }
                        }
                    }
                    val pair = Pair(id, limited)
                    val duration = SystemClock.elapsedRealtime() - elapsedRealtime
                    var model: OaidModel? = null
                    if (pair.first != null) {
                        val count: Int
                        val requestId: String?
                        if (cached != null) {
                            requestId = cached.requestId
                            count = cached.queryCount + 1
                        } else {
                            count = -1
                            requestId = null
                        }
                        // A cached request id is reused across queries. A null or empty one is
                        // replaced by a random UUID.
                        val newRequestId = if (TextUtils.isEmpty(requestId)) UUID.randomUUID().toString() else requestId
                        // Counts of zero or less are raised to 1. The no-cache value of -1
                        // therefore becomes 1, and a cached queryCount of -1 gives 0 and then 1.
                        val times = if (count > 0) count else 1
                        // The last argument is 0 here and 1 in the kind 21 branch, which is
                        // otherwise alike.
                        model = OaidModel(
                            pair.first, newRequestId, pair.second, duration,
                            System.currentTimeMillis(), times, loader.extra, 0
                        )
                        (store.target as SharedPreferences).edit().putString("oaid", model.toJson().toString()).apply()
                    }
                    if (model != null) {
                        OaidLoader.currentOaid = model.oaid
                        loader.oaidParams = model.toParams()
                    }
                    Objects.toString(model)
                } finally {
                    lock.unlock()
                    val observers = OaidLoader.observers()
                    if (observers != null && observers.isNotEmpty()) {
                        Spacer.check(observers[0])
                        throw NullPointerException()
                    }
                }
            }
            // Flushes only if the holder has a tracker.
            20 -> {
                val tracker = (payload as ActivityHolder).tracker
                if (tracker != null) {
                    (tracker as TrackerImpl).flush()
                }
            }
            // Does the same as kind 4, but logs each step, publishes into the static fields of
            // RemoteServiceProxy, and writes through an IKVStore. Its finally block also notifies
            // observers and a listener.
            21 -> {
                (AppLogger.instance() as AppLogger).log(1, null, "Oaid#init switch thread")
                val manager = payload as RemoteServiceProxy
                val store = manager.store
                val lock = manager.lock
                (AppLogger.instance() as AppLogger).log(1, null, "Oaid#initOaid")
                try {
                    lock.lock()
                    (AppLogger.instance() as AppLogger).log(1, null, "Oaid#initOaid exec")
                    val cached = store.loadOaid()
                    (AppLogger.instance() as AppLogger).log(1, null, "Oaid#initOaid fetch={}", cached)
                    // The cached value is published first, as in kind 4.
                    if (cached != null) {
                        RemoteServiceProxy.oaid = cached.oaid
                        RemoteServiceProxy.oaidParams = cached.toParams()
                    }
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val context = manager.context
                    val provider = manager.provider
                    var id: String? = null
                    var limited: Boolean? = null
                    if (provider != null) {
                        val result = provider.query(context)
                        if (result != null) {
                            id = result.id
                            limited = result.isTrackingLimited
                            if (result is ExtendedOaid) {
                                manager.extra = result.extra
                            }
                        }
                    }
                    val pair = Pair(id, limited)
                    val duration = SystemClock.elapsedRealtime() - elapsedRealtime
                    var model: OaidModel? = null
                    // A new model is built only when the provider returned an id.
                    if (pair.first != null) {
                        val count: Int
                        val requestId: String?
                        if (cached != null) {
                            requestId = cached.requestId
                            count = cached.queryCount + 1
                        } else {
                            count = -1
                            requestId = null
                        }
                        val newRequestId = if (TextUtils.isEmpty(requestId)) UUID.randomUUID().toString() else requestId
                        // Same clamp as kind 4, written the other way: -1 or 0 becomes 1.
                        val times = if (count <= 0) 1 else count
                        model = OaidModel(
                            pair.first, newRequestId, pair.second, duration,
                            System.currentTimeMillis(), times, manager.extra, 1
                        )
                        (store.target as IKVStore).putString("oaid", model.toJson().toString())
                    }
                    if (model != null) {
                        RemoteServiceProxy.oaid = model.oaid
                        RemoteServiceProxy.oaidParams = model.toParams()
                    }
                    (AppLogger.instance() as AppLogger).log(1, null, "Oaid#initOaid oaidModel={}", model)
                } finally {
                    lock.unlock()
                    // Because this is in finally, observers are told after every run, even if the
                    // query threw. They get whatever oaid is current then, which may still be the
                    // cached or an older value.
                    RemoteServiceProxy.notifyObservers(
                        IOaidObserver.Oaid(RemoteServiceProxy.oaid),
                        RemoteServiceProxy.observers()
                    )
                    // The listener is called after the lock is released, with the params current
                    // at that point.
                    val listener = RemoteServiceProxy.listener
                    if (listener != null) {
                        listener.onOaidLoaded(RemoteServiceProxy.oaidParams)
                    }
                }
            }
            // For each directory string in the target list, deletes six fixed-name .dat files. The
            // path is the builder's text for the directory, then a separator, the name and ".dat".
            3 -> {
                val requests = payload as MultiTypeHolder
                try {
                    for (i in 0 until (requests.target as ArrayList<*>).size) {
                        // The six names are rebuilt for each directory, and j from 0 to 5 covers
                        // all of them.
                        val array = arrayOf("openudid", "clientudid", "serial_number", "sim_serial_number", "udid", "device_id")
                        for (j in 0..5) {
                            val path = array[j]
                            // Each file has its own catch, so one failed delete does not stop the
                            // other names or directories.
                            try {
                                val dir = (requests.target as ArrayList<*>)[i] as String?
                                if (!TextUtils.isEmpty(dir)) {
                                    val file = File(
                                        CommonUtils.pathBuilder(dir).append(File.separator).append(path).append(".dat")
                                            .toString()
                                    )
                                    // A file that does not exist is skipped. Null or empty
                                    // directory entries are skipped before this point.
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (t: Exception) {
                }
            }
            // Same cleanup as kind 3, but the path comes from FileObserverHolder.buildPath and
            // failures are logged through AppLogger instead of printed.
            22 -> {
                val requests = payload as MultiPurposeHelper
                try {
                    for (i in 0 until (requests.target as ArrayList<*>).size) {
                        val array = arrayOf("openudid", "clientudid", "serial_number", "sim_serial_number", "udid", "device_id")
                        for (j in 0..5) {
                            val path = array[j]
                            try {
                                val dir = (requests.target as ArrayList<*>)[i] as String?
                                if (!TextUtils.isEmpty(dir)) {
                                    val file = File(
                                        FileObserverHolder.buildPath(dir).append(File.separator).append(path).append(".dat")
                                            .toString()
                                    )
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                }
                            } catch (e: Exception) {
                                (AppLogger.instance() as AppLogger).error(null, "DeprecatedFileCleaner execute failed", e)
                            }
                        }
                    }
                } catch (t: Exception) {
                }
            }
            // A failure in the sync is logged and not rethrown.
            5 -> {
                try {
                    SyncTask.execute(payload as SyncTask)
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
            }
            // Closes the activity that the web host belongs to.
            6 -> {
                (payload as WebHost).activity.finish()
            }
            // A null payload is allowed and does nothing.
            7 -> {
                (payload as StreamCallback?)?.notifyDone()
            }
            // Catching Throwable also covers errors raised by the check; all are logged under the
            // NPTH_CATCH tag.
            8 -> {
                try {
                    (payload as BlockMonitor).check()
                } catch (e: Throwable) {
                    NpthLogger.error("NPTH_CATCH", e)
                }
            }
            // While the ticker is not stopped, each run dumps, records the tick time and reposts
            // the tick task 500 ms later. It keeps running until stopped is set.
            9 -> {
                val e = payload as MonitorTicker
                if (!e.stopped) {
                    val monitor = e.monitor
                    synchronized(monitor.lock) {}
                    monitor.dumpTask.run()
                    // uptimeMillis does not advance during deep sleep, so gaps in sleep do not
                    // count toward the heartbeat interval.
                    MonitorTicker.lastTickTime = SystemClock.uptimeMillis()
                    if (RuntimeFlags.isEnabled()) {
                        TaskDispatcher.getDefault().postDelayed(500L, (payload as MonitorTicker).tickTask)
                    } else {
                        TaskDispatcher.getDefault().postDelayed(500L, (payload as MonitorTicker).tickTask)
                    }
                    val d = MonitorTicker.lastTickTime
                    // Refresh the heartbeat file at most every 30 seconds
                    if (d - HeartbeatFile.lastWriteTime >= 30000L) {
                        // The time is stored before the write, so a failed write is not retried
                        // until another 30 s pass. Example: last write at 10000. A tick at 39999
                        // skips; a tick at 40000 writes and stores 40000.
                        HeartbeatFile.lastWriteTime = d
                        try {
                            val file = HeartbeatFile.file()
                            // Writes the current wall-clock milliseconds as text.
                            PushUtils.writeFile(System.currentTimeMillis().toString(), file, false)
                        } catch (ignored: IOException) {
                        }
                    }
                }
            }
            // Reinstalls the handler and reposts itself 30 s later, up to three times. The counter
            // goes 0 to 1, 2, 3; the fourth run only logs the message and stops the loop.
            10 -> {
                CommonUtils.log("Recheck uncaught exception handler.")
                val e = payload as HandlerWatcher
                if (e.recheckCount < 3) {
                    e.recheckCount++
                    e.reinstall()
                    TaskDispatcher.getDefault().postDelayed(30000L, e.recheckTask)
                }
            }
            // The payload is the Throwable to report. It becomes a custom Java crash report marked
            // userdefine=1.
            11 -> {
                try {
                    val d = com.apm.insight.g_2.a
                    val header = CrashReport.create(System.currentTimeMillis(), d, payload as Throwable)
                    header.put("userdefine", 1)
                    val report = PushConfig.getInstance().assemble(CrashType.CUSTOM_JAVA, header)
                    val uploader = UploadManager.getInstance()
                    val r = report.json
                    // A null or empty JSON is not uploaded. Otherwise the upload is posted as a
                    // kind 11 BackgroundTask.
                    if (r != null && r.length() != 0) {
                        TaskDispatcher.getDefault().post(BackgroundTask(uploader, r, 11))
                    }
                } catch (ignored: Throwable) {
                }
            }
            // While uploads are not stopped, each run sends and then reposts its loop task 30 s
            // later. Once isStopUpload is true, nothing is reposted and the loop ends.
            12 -> {
                if (!Npth.isStopUpload()) {
                    // Pending reports are flushed first, but only if there are any and the upload
                    // flag is set.
                    if (!ReportSender.pendingReports.isEmpty() && CrashFlags.uploadEnabled) {
                        ReportSender.flushPending()
                    }
                    val sender = payload as ReportSender
                    sender.send()
                    sender.dispatcher.postDelayed(30000L, sender.loopTask)
                }
            }
            13 -> {
                // The flag is set before the native call, so it stays set even if that call
                // throws.
                CrashFlags.nativeStarted = true
                NativeImpl.x()
            }
            // Front-of-queue messages are sent before the timed ones.
            14 -> {
                flushFrontMessages()
                flushTimedMessages()
            }
            15 -> {
                val requests = payload as com.bumptech.glide.q_2
                requests.c.c(requests)
            }
            16 -> {
                val manager = payload as ReferenceCleaner
                // Blocks on the reference queue and cleans each reference as it arrives. The loop
                // ends on an exception from cleanUp or when the thread is interrupted.
                while (true) {
                    try {
                        // remove() blocks until a reference is enqueued. Every element must be a
                        // TrackedReference.
                        manager.cleanUp(manager.queue.remove() as TrackedReference)
                    } catch (ignored: InterruptedException) {
                        // The interrupt flag is restored before leaving, so code further up the
                        // thread can still see it.
                        Thread.currentThread().interrupt()
                        break
                    }
                }
            }
            // The payload is a no-argument function, run on the thread that runs this task.
            17 -> {
                (payload as () -> Unit).invoke()
            }
            // Every listener gets the current time, read again for each call. The copy-on-write
            // set lets listeners be added or removed while it is iterated.
            23 -> {
                val request = payload as PeriodicTimer
                try {
                    val iterator: Iterator<*> = (request.listeners as CopyOnWriteArraySet<*>).iterator()
                    while (iterator.hasNext()) {
                        val any = iterator.next() as TimeEventListener
                        any.onTimeEvent(System.currentTimeMillis())
                    }
                    val holder = request.flowHolder
                    // This task becomes the message callback, so the handler runs it again with
                    // the same kind 30 s later. An OutOfMemoryError skips this repost and ends the
                    // cycle.
                    holder.sendDelayed(Message.obtain(holder.handler, this), 30000L)
                } catch (ignored: OutOfMemoryError) {
                }
            }
            // Same as kind 23, for a TickTimer.
            24 -> {
                val request = payload as TickTimer
                try {
                    val iterator: Iterator<*> = (request.listeners as CopyOnWriteArraySet<*>).iterator()
                    while (iterator.hasNext()) {
                        val any = iterator.next() as TimeEventListener
                        any.onTimeEvent(System.currentTimeMillis())
                    }
                    val holder = request.flowHolder
                    holder.sendDelayed(Message.obtain(holder.handler, this), 30000L)
                } catch (ignored: OutOfMemoryError) {
                }
            }
            // Same two flushes as kind 14. Because the kind is not 14, both flush methods take
            // their FlowHolderTask branch.
            25 -> {
                flushFrontMessages()
                flushTimedMessages()
            }
            // Resumes the scan controller held in the holder's target.
            27 -> {
                ScanController.resume((payload as MultiTypeHolder).target as ScanController)
            }
            28 -> {
                // The focusing flag is cleared before the manager is asked to focus again.
                val h2 = payload as FocusRunnable
                h2.manager.focusing = false
                h2.manager.focus()
            }
            else -> {
                // A one-shot preview frame is requested only when a camera exists and is
                // previewing. The callback is first pointed at the given helper.
                val task = payload as BackgroundTask
                val sendHandler = (task.source as CameraTask).cameraManager
                val act = task.argument as MultiPurposeHelper
                val r = sendHandler.camera
                if (r != null && sendHandler.previewing) {
                    val callback = sendHandler.previewCallback
                    callback.target = act
                    r.setOneShotPreviewCallback(callback)
                }
            }
        }
    }

    // Builds a launch event for a new session and hands it to the event store.
    private fun createLaunch() {
        var launchEvent: LaunchEvent? = null
        try {
            // If no AppLog instance exists for the config's app id, no event is built and nothing
            // is saved.
            val instance = AppLog.getInstance((payload as PushProfile).config.appId())
            if (instance != null) {
                val launchReq = (payload as PushProfile).session
                try {
                    // Each launch gets a new random session id. hasObserver records whether a
                    // launch observer is registered. A failure here is printed, but the event is
                    // still built.
                    launchReq.sessionId = UUID.randomUUID().toString()
                    launchReq.hasObserver = ObserverRegistry.launchObserver != null
                } catch (t3: Throwable) {
                    t3.printStackTrace()
                }
                val event = LaunchEvent()
                event.sessionId = (payload as PushProfile).session.sessionId
                // The event id is fixed at 10001 and the status at 0. User id, ssid and AB version
                // are copied from the AppLog instance.
                event.eventId = 10001L
                event.setTimestamp(System.currentTimeMillis())
                event.launchExtra = (payload as PushProfile).config.launchExtra()
                event.launchParams = (payload as PushProfile).config.launchParams()
                event.launchFrom = FlowCollector.launchFrom
                event.userUniqueId = instance.userUniqueID
                event.ssid = instance.ssid
                event.abSdkVersion = instance.abSdkVersion
                event.status = 0
                EngineLogger.debug("Engine create Launch sid = " + event.sessionId, null)
                launchEvent = event
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Saving is skipped when building the event failed or no instance was found.
        if (launchEvent != null) {
            try {
                val arrayList = ArrayList<LaunchEvent>()
                arrayList.add(launchEvent)
                (payload as PushProfile).eventStore().saveEvents(arrayList)
                // optString returns "" when bd_did is missing, and an empty value means no
                // follow-up is posted.
                val cachedDidSync = (payload as PushProfile).config.header.optString("bd_did", "")
                // The follow-up is posted only when there is both a handler and a cached device
                // id. It wraps this task in a kind 1 task.
                if (!((payload as PushProfile).handler == null || TextUtils.isEmpty(cachedDidSync))) {
                    (payload as PushProfile).handler.post(
                        DispatchTask(
                            this,
                            1
                        )
                    )
                }
            } catch (t2: Throwable) {
                t2.printStackTrace()
            }
        }
    }

    /**
     * Drains the timed queue and sends each message for its recorded uptime. Kind 14 reads a
     * VerifyLoginController and ignores send failures. Every other kind reads a FlowHolderTask and
     * lets failures propagate.
     */
    fun flushTimedMessages() {
        when (kind) {
            14 -> {
                val request = payload as VerifyLoginController
                while (true) {
                    if (request.timedQueue.isEmpty()) {
                        break
                    }
                    val message = request.timedQueue.poll() as ResponseCallback
                    // With no handler, polled messages are removed without being sent.
                    if (request.handler != null) {
                        try {
                            request.handler!!.sendMessageAtTime(message.message, message.uptimeMillis)
                        } catch (ignored: Throwable) {
                        }
                    }
                }
            }
            else -> {
                val requestList = payload as FlowHolderTask
                // Messages leave the queue in poll order, and each keeps its own target time.
                while (!requestList.timedQueue.isEmpty()) {
                    val flow = requestList.timedQueue.poll() as Flow
                    if (requestList.handler != null) {
                        requestList.handler!!.sendMessageAtTime(flow.message, flow.uptimeMillis)
                    }
                }
            }
        }
    }

    /**
     * Drains the front queue, putting each message at the head of the handler's queue. Each insert
     * goes ahead of the last, so queued A then B runs as B then A.
     */
    fun flushFrontMessages() {
        when (kind) {
            14 -> {
                val request = payload as VerifyLoginController
                while (!request.frontQueue.isEmpty()) {
                    val message = request.frontQueue.poll() as Message
                    // With no handler, polled messages are removed without being sent. In kind 14,
                    // send failures are ignored.
                    if (request.handler != null) {
                        try {
                            request.handler!!.sendMessageAtFrontOfQueue(message)
                        } catch (ignored: Throwable) {
                        }
                    }
                }
            }
            else -> {
                // FlowHolderTask variant. Unlike kind 14, it lets exceptions from the handler
                // propagate.
                val tasks = payload as FlowHolderTask
                while (true) {
                    if (tasks.frontQueue.isEmpty()) {
                        break
                    }
                    val message = tasks.frontQueue.poll() as Message
                    if (tasks.handler != null) {
                        tasks.handler!!.sendMessageAtFrontOfQueue(message)
                    }
                }
            }
        }
    }
}
