/*
 * Runs one of several unrelated jobs, chosen by an integer task type, so one Runnable class can be
 * posted to a thread or handler for any of them. The constructors fill three untyped slots,
 * holder, target and extra. run() casts those slots to whatever its branch expects. The jobs are:
 * finish-event statistics, starting an activity, a warning dialog, a permission request, response
 * delivery, analytics reports, an ID-binding error payload, a guarded wrapped runnable, push
 * message parsing and dispatch, completing a future, a push receiver intent and saving a push
 * token. Branches share no state; ordering rules live inside single branches, such as the timing
 * stamps in type 0.
 */
package app.push5

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.webkit.PermissionRequest
import anet.channel.GlobalAppRuntimeInfo
import anet.channel.appmonitor.AppMonitor
import anet.channel.detect.n_2
import anet.channel.fulltrace.a_2
import anet.channel.fulltrace.b_2
import anet.channel.statist.RequestMonitor
import anet.channel.status.NetworkStatusHelper
import anet.channel.util.ALog
import anetwork.channel.aidl.DefaultFinishEvent
import app.analytics.EventReporter
import app.analytics.EventReporterV2
import cashier.fingerprint.FingerprintJobHolder
import app.callback.CallbackHolder
import app.callback.CallbackType
import app.common.BindEngineImpl
import app.common.ErrorCallbackTask
import app.common.JsonUtils
import app.config.ConfigCallback
import app.config.UriConfig
import app.handler.HandlerHolder
import app.helper.FileObserverHolder
import app.launch.ActivityHolder
import app.log.JobLogger
import app.log.sender.AppLogHelper
import app.logging.BindLogger
import app.logging.LogManager
import app.message.CommandMessage
import app.monitor.BlockListHolder
import app.parcel.FinishListener
import app.push3.CallbackDispatchTask
import app.push3.NetworkCallback
import app.push3.ResponseReporter
import app.registry.ProcessorRegistry
import app.report.RequestUrlReporter
import app.starter.ActivityStarter
import app.task.FutureResult
import app.telemetry.DispatchTask
import app.track.RequestStage
import app.util.CommonUtils
import app.util.ErrorLogger
import galtanor.h5.webview.DialogHolderCompat
import com.bumptech.glide.f_2
import com.bytedance.applog.oneid.IDBindCallback
import com.heytap.msp.push.callback.IDataMessageCallBackService
import com.heytap.msp.push.mode.BaseMode
import com.heytap.msp.push.mode.DataMessage
import com.meizu.cloud.pushinternal.DebugLogger
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Callable
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Response
import push.assemble.AssemblePushType
import push.assemble.PushConfig
import push.assemble.PushUtils
import tasks.BackgroundTask
import ui.BackKeyListener
import ui.DialogClickListener

/**
 * The three slots have no fixed meaning. Their roles depend on taskType, and a caller that puts
 * the wrong object in a slot gets a ClassCastException from the matching branch in run().
 */
class PushTask(
    private val taskType: Int,
    private val holder: Any?,
    private val target: Any?,
    private val extra: Any?,
) : Runnable {

    /**
     * Maps (target, context, callback) onto the primary order, so the context becomes holder and
     * the callback becomes extra, as types 5 and 6 read them.
     */
    constructor(target: Any?, context: Context?, callback: ConfigCallback?, taskType: Int) : this(taskType, context, target, callback)

    /**
     * Only reorders the arguments: the third parameter becomes holder and the second becomes
     * extra.
     */
    constructor(target: Any?, extra: Any?, holder: Any?, taskType: Int) : this(taskType, holder, target, extra)

    // keeps the creation stack trace for the error log of the wrapped task
    constructor(task: DispatchTask?, threadName: String) : this(
        8,
        Log.getStackTraceString(
            RuntimeException("origin stacktrace")
        ),
        task,
        threadName
    )


    /**
     * Each branch below reads holder, target and extra under its own casts. Values not matched by
     * 0 to 11, including negatives, fall through to the token-saving else branch.
     */
    override fun run() {

            when (taskType) {
                0 -> {
                    // FinishEventTask
                    (target as DefaultFinishEvent?)?.a = null
                    try {
                        // The single timestamp now is shared by every derived field. For example,
                        // with start 1000, rspEnd 1800, retryCostTime 200 and now 1850,
                        // lastProcessTime is 50 and oneWayTime is 1050.
                        val now = System.currentTimeMillis()
                        val statistic = (target as DefaultFinishEvent).e
                        if (statistic != null) {
                            statistic.rspCbStart = now
                            statistic.lastProcessTime = now - statistic.rspEnd
                            val retryCostTime = statistic.retryCostTime
                            statistic.oneWayTime = now - statistic.start + retryCostTime
                            target.d.a(statistic)
                        }
                        (this.extra as FinishListener).onFinished(target)
                        if (statistic != null) {
                            statistic.rspCbEnd = System.currentTimeMillis()
                            statistic.callbackTime = statistic.rspCbEnd - now
                            a_2.a().commitRequest(statistic.traceId, statistic)
                        }
                        // holder must be a RepeatContext here. The tracker stage is reported only
                        // after the listener has returned.
                        val rc = this.holder as RepeatContext
                        if (rc.tracker != null) {
                            rc.tracker.onStage(RequestStage.FINISH)
                        }
                        // Everything from here to the end of the branch is skipped when the event
                        // carries no statistic. The outer catch swallows any Throwable, so a
                        // failure part-way silently drops the remaining reporting.
                        if (statistic != null) {
                            ALog.e(
                                "anet.Repeater",
                                "[traceId:" + statistic.traceId + "]end, " + statistic.toString(),
                                holder.seqNo
                            )
                            val bucketInfo = GlobalAppRuntimeInfo.getBucketInfo()
                            if (bucketInfo != null) {
                                val size = bucketInfo.size
                                // The bucket list is read as key/value pairs. With size 4, i takes
                                // 0 and 2. With an odd size such as 5, the loop stops before 4, so
                                // the unpaired last element is ignored.
                                for (i in 0 until size - 1 step 2) {
                                    statistic.putExtra(
                                        bucketInfo[i] as String,
                                        bucketInfo[i + 1]
                                    )
                                }
                            }
                            if (GlobalAppRuntimeInfo.isAppBackground()) {
                                statistic.putExtra(
                                    "restrictBg",
                                    NetworkStatusHelper.getRestrictBackgroundStatus()
                                )
                            }
                            val sceneInfo: b_2? = a_2.a().getSceneInfo()
                            if (sceneInfo != null) {
                                ALog.i(
                                    "anet.Repeater",
                                    sceneInfo.toString(),
                                    holder.seqNo
                                )
                                val start = statistic.start
                                val initTime = sceneInfo.c
                                statistic.sinceInitTime = start - initTime
                                statistic.startType = sceneInfo.a
                                // sinceLastLaunchTime is filled only when startType is not 1; for
                                // start type 1 it keeps whatever value it already had.
                                if (statistic.startType != 1) {
                                    statistic.sinceLastLaunchTime = initTime - sceneInfo.d
                                }
                                statistic.deviceLevel = sceneInfo.e
                                statistic.isFromExternal = if (sceneInfo.b) 1 else 0
                                statistic.speedBucket = sceneInfo.f
                                statistic.abTestBucket = sceneInfo.g
                            }
                            statistic.serializeTransferTime = (statistic.reqServiceTransmissionEnd - statistic.netReqStart)
                            statistic.userInfo = holder.config.request.getExtra("RequestUserInfo")
                            // The statistic is committed once unconditionally. The host block list
                            // and the IP test below can each commit an extra RequestMonitor copy,
                            // and the two checks are independent, so both can fire.
                            AppMonitor.getInstance().commitStat(statistic)
                            val hosts = BlockListHolder.hosts
                            if (hosts != null && !TextUtils.isEmpty(statistic.host)) {
                                val iterator: Iterator<*> = hosts.iterator()
                                while (iterator.hasNext()) {
                                    // The comparison ignores case and stops at the first match, so
                                    // a host listed twice still yields at most one RequestMonitor
                                    // from this loop.
                                    val host = iterator.next() as String?
                                    if (statistic.host.equals(host, ignoreCase = true)) {
                                        AppMonitor.getInstance().commitStat(RequestMonitor(statistic))
                                        break
                                    }
                                }
                            }
                            // Errors in the IP check are swallowed locally, so the URL report and
                            // the call after it still run.
                            try {
                                val ip: String? = statistic.ip
                                val extraJson: JSONObject? = statistic.extra
                                var firstIp: String? = null
                                if (extraJson != null) {
                                    // optString returns an empty string rather than null when the
                                    // key is absent. firstIp is therefore null only when the
                                    // statistic has no extra JSON at all.
                                    firstIp = extraJson.optString("firstIp")
                                }
                                if (anet.channel.strategy.utils.d_2.b(ip) || anet.channel.strategy.utils.d_2.b(
                                        firstIp
                                    )
                                ) {
                                    AppMonitor.getInstance().commitStat(RequestMonitor(statistic))
                                }
                            } catch (ignored: Exception) {
                            }
                            RequestUrlReporter.instance.report(
                                holder.config.url.getUrlString(),
                                target.d
                            )
                            n_2.a(statistic)
                        }
                    } catch (e: Throwable) {
                    }
                }

                1 -> {
                    try {
                        // If the holder's activity is null, the start falls back to the business
                        // context's context. If that is null too, the intent is dropped after the
                        // ErrActNull2 log.
                        val h = holder as ActivityHolder
                        if (h.activity != null) {
                            h.activity.startActivity(target as Intent)
                        } else {
                            CommonUtils.logInfo((holder as ActivityHolder).bizContext, "biz", "ErrActNull2", "")
                            val c = (holder as ActivityHolder).bizContext.context
                            if (c != null) {
                                c.startActivity(target as Intent)
                            }
                        }
                    } catch (e: Throwable) {
                        CommonUtils.logError((holder as ActivityHolder).bizContext, "biz", "ErrActEx2", e)
                        val activityHolder = holder
                        ActivityStarter.onStartFailed(activityHolder.activity, activityHolder.bizContext, "startActivityEx")
                        // extra is used as a monitor: the failure result is written to the holder
                        // and then one thread waiting on that object is woken. The non-null
                        // assertion throws if no lock was supplied.
                        val lock = this.extra
                        synchronized(lock!!) {
                            try {
                                (holder as ActivityHolder).result = "scheme_failed"
                                (lock as Object).notify()
                            } catch (notifyError: Throwable) {
                                CommonUtils.logError(
                                    (holder as ActivityHolder).bizContext,
                                    "biz",
                                    "BSAResultEx",
                                    notifyError
                                )
                            }
                        }
                    }
                }

                2 -> {
                    // Builds a non-cancellable warning dialog. Touches outside are ignored and
                    // BackKeyListener receives key events, so the only way out is the button wired
                    // to DialogClickListener.
                    val activity = target as Activity
                    val listener: DialogInterface.OnClickListener = DialogClickListener(this, 0)
                    val builder = AlertDialog.Builder(activity)
                    // The button is added only when its text is non-empty; with a constant text
                    // that check always passes.
                    val finalOkText: String? = "确定"
                    if (!TextUtils.isEmpty(finalOkText)) {
                        builder.setNegativeButton(finalOkText, listener)
                    }
                    builder.setTitle("安全警告")
                    builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。")
                    val dialog = builder.create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setOnKeyListener(BackKeyListener())
                    // show() can throw, for example if the activity's window is no longer valid.
                    // The exception is caught so the task never propagates it.
                    try {
                        dialog.show()
                    } catch (e: Throwable) {
                        val writer = StringWriter()
                        e.printStackTrace(PrintWriter(writer))
                        writer.toString()
                    }
                }

                3 -> DialogHolderCompat.handlePermissionRequest(
                    holder as DialogHolderCompat?,
                    target as PermissionRequest?,
                    extra as Uri?
                )

                // Exactly one of the two payloads reaches ResponseReporter. On a successful parse,
                // the JSON is sent with a null response. If target is not valid JSON, the raw
                // Response from extra is sent with null JSON.
                4 -> {
                    val callback = holder as NetworkCallback
                    try {
                        val obj = JSONObject(target as String)
                        ResponseReporter.deliver(callback.listener, callback.tag, null, obj)
                    } catch (e: JSONException) {
                        val tag = (holder as NetworkCallback).tag
                        ResponseReporter.deliver(
                            (holder as NetworkCallback).listener,
                            tag,
                            extra as Response?,
                            null
                        )
                    }
                }

                5 -> {
                    (target as EventReporter).report(holder as Context?, extra as ConfigCallback?)
                }

                6 -> {
                    (target as EventReporterV2).report(holder as Context?, extra as ConfigCallback?)
                }

                // Builds a JSON body from the engine's data, adds an identities object copied
                // entry by entry from the extra map, and then adds the common log fields.
                7 -> {
                    val obj = JSONObject()
                    val job = target as FingerprintJobHolder
                    val dm = (job.engine as BindEngineImpl).dm
                    JsonUtils.merge(obj, dm.getData())
                    val logger = job.logger as BindLogger
                    val map = extra as Map<*, *>?
                    val args = arrayOf<Any?>(map)
                    (logger as LogManager).debug(15, null, "BindID identities: {}", args)
                    val identities = JSONObject()
                    // extra must be a non-null map, or the assertion throws before any callback is
                    // notified.
                    val entries: Iterator<*> = map!!.entries.iterator()
                    while (entries.hasNext()) {
                        val (key, value) = entries.next() as Map.Entry<String, Any?>
                        identities.put(key, value)
                    }
                    obj.put("identities", identities)
                    AppLogHelper.addCommonFields(obj)
                    val uriConfig: UriConfig = (job.engine as BindEngineImpl).uriConfig
                    val message = FileObserverHolder.concat("BindID http request error, url=", null)
                    val logger2 = job.logger
                    val noArgs = arrayOf<Any?>()
                    (logger2 as LogManager).warn(15, null, message, noArgs)
                    // The error is delivered on the job's handler thread, and only when the holder
                    // actually carries an IDBindCallback.
                    val callback = holder as IDBindCallback?
                    if (callback != null) {
                        (job.handler as Handler).post(ErrorCallbackTask(callback, message))
                    }
                }

                // Runs the wrapped task and logs any Throwable with the thread name from extra and
                // the creation stack trace kept in holder. The failure never escapes to the thread
                // that runs this task.
                8 -> {
                    try {
                        (target as Runnable).run()
                    } catch (e: Throwable) {
                        val logger = LogManager.getDefault()
                        val message =
                            FileObserverHolder.newBuilder("Oaid#Thread:").append(extra as String?).append(" exception\n").append(
                                holder as String?
                            ).toString()
                        val args = arrayOf<Any?>()
                        (logger as LogManager).error(1, e, message, args)
                    }

                }

                9 -> {
                    val context = target as Context?
                    val intent = extra as Intent?
                    var list: ArrayList<BaseMode>? = null
                    if (intent != null) {
                        // The type stays 4096 when the extra is missing or cannot be parsed as an
                        // integer; the failure is only logged.
                        var parseInt = 4096
                        try {
                            parseInt = Integer.parseInt(f_2.m(intent.getStringExtra("type")))
                        } catch (e: java.lang.Exception) {
                            ErrorLogger.error("MessageParser--getMessageByIntent--Exception:" + e.message)
                        }
                        ErrorLogger.debug("MessageParser--getMessageByIntent--type:$parseInt")
                        list = ArrayList()
                        // Each non-null parser can contribute at most one mode, so the list holds
                        // up to one entry per registered parser.
                        for (parser in ProcessorRegistry.instance.parsers) {
                            if (parser != null) {
                                val mode = parser.parse(context, parseInt, intent)
                                if (mode != null) {
                                    list.add(mode)
                                }
                            }
                        }
                    }
                    // Every mode is offered to every registered processor, so a mode can be posted
                    // once for each processor that accepts it.
                    if (list != null) {
                        val modeIterator: Iterator<*> = list.iterator()
                        while (modeIterator.hasNext()) {
                            val mode = modeIterator.next() as BaseMode?
                            if (mode != null) {
                                val processorIterator: Iterator<*> = ProcessorRegistry.instance.processors.iterator()
                                while (processorIterator.hasNext()) {
                                    val processor = processorIterator.next() as CallbackHolder?
                                    if (processor != null) {
                                        val dataCallback = holder as IDataMessageCallBackService?

                                        val callbackType = processor as CallbackType
                                        when (callbackType.type) {
                                            // A processor of type 0 only takes modes of type 4105,
                                            // handled as a CommandMessage. Any other processor
                                            // type only takes modes of type 4103, handled as a
                                            // DataMessage.
                                            0 -> {
                                                if (mode.getType() == 4105) {
                                                    val command = mode as CommandMessage
                                                    ErrorLogger.debug("mcssdk-CallBackResultProcessor:" + command.toString())
                                                    val task = BackgroundTask(
                                                        callbackType,
                                                        command,
                                                        24
                                                    )
                                                    HandlerHolder.handler.post(task)
                                                }
                                            }

                                            else -> {
                                                if (mode.getType() == 4103) {
                                                    val message: DataMessage = mode as DataMessage
                                                    // Data messages are dropped silently when holder
                                                    // supplies no IDataMessageCallBackService.
                                                    if (dataCallback != null) {
                                                        val dataTask = CallbackDispatchTask(
                                                            callbackType,
                                                            message,
                                                            context,
                                                            dataCallback,
                                                            2
                                                        )
                                                        HandlerHolder.handler.post(dataTask)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                10 -> {
                    val result = target as FutureResult<Any?>
                    // The future is always completed, either with the callable's value or with its
                    // Exception. An Error is not caught here and leaves the future unset.
                    try {
                        result.setResult((extra as Callable<*>).call())
                    } catch (e: Exception) {
                        result.setException(e)
                    }
                }

                11 -> {
                    val context = target as Context?
                    if (!MzPushMessageReceiver.bInitLog) {
                        MzPushMessageReceiver.bInitLog = true
                        DebugLogger.init(context)
                    }
                    (holder as MzPushMessageReceiver).onHandleIntent(context, extra as Intent?)
                }

                else -> {
                    val raw = target as String?
                    if (!TextUtils.isEmpty(raw)) {
                        var token = ""
                        // The raw string is split on tildes, and the first non-empty part starting
                        // with token: supplies the token. For example, a~token:xyz~b yields xyz.
                        val parts: List<String> = raw!!.split("~")

                        for (part in parts) {
                            if (!TextUtils.isEmpty(part) && part.startsWith("token:")) {
                                // Only the first colon is cut, so token:ab:cd yields ab:cd. A bare
                                // token: yields an empty token and is reported as incorrect below.
                                token = part.substring(part.indexOf(":") + 1)
                                break
                            }
                        }

                        if (!TextUtils.isEmpty(token)) {
                            JobLogger.log("ASSEMBLE_PUSH : receive correct token")

                            val context = extra as Context?
                            val pushType = holder as AssemblePushType?
                            synchronized(PushUtils::class.java) {

                                val tokenKey: String? = PushUtils.getTokenKey(pushType)
                                if (TextUtils.isEmpty(tokenKey)) {
                                    JobLogger.log("ASSEMBLE_PUSH : can not find the key of token used in sp file")
                                } else {
                                    val editor = context!!.getSharedPreferences(
                                        "mipush_extra",
                                        0
                                    ).edit()

                                    editor.putString(tokenKey, token)
                                        .putString(
                                            "last_check_token",
                                            PushConfig.getInstance(context).getCheckToken()
                                        )

                                    // Only the FTOS and FCM push types also record the assemble
                                    // version code, under the token key with a _version suffix.
                                    if (pushType === AssemblePushType.ASSEMBLE_PUSH_FTOS
                                        || pushType === AssemblePushType.ASSEMBLE_PUSH_FCM
                                    ) {
                                        editor.putInt(
                                            PushUtils.getTokenKey(
                                                pushType
                                            ) + "_version",
                                            PushUtils.getAssembleVersionCode()
                                        )
                                    }

                                    // Clearing syncingToken in the same edit means the new token
                                    // and the cleared flag are applied together.
                                    editor.putString("syncingToken", "")
                                    // apply() writes asynchronously, so a reader right after this
                                    // call can still see the old file contents on disk.
                                    editor.apply()
                                    JobLogger.log("ASSEMBLE_PUSH : update sp file success!")
                                }

                            }
                            // This call runs for every non-empty token, including when no
                            // preference key was found and nothing was saved.
                            PushUtils.notifyHmsTokenMissing(extra as Context?)
                            return
                        }
                        JobLogger.log("ASSEMBLE_PUSH : receive incorrect token")
                    }
                }
            }

    }
}
