/*
 * Runs one of several deferred jobs, chosen by a type code fixed at construction, on whatever
 * thread executes it. The slots target, payload, extra and key are untyped, and their meaning
 * depends on that code. Code 0 delivers a JSON result or an error to a JsonCallback. Code 1
 * uploads log files and deletes them on success. Code 2 handles a push data message. Code 3
 * performs push client registration and the scheduling that follows it. Code 4 stores one string
 * in shared preferences. Any other code runs two runnables under a file lock. Each constructor
 * fills the slots for its own code, so run casts them to the types that constructor stored.
 */
package app.push3;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.apm.insight.CrashType;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;
import com.xiaomi.push.service.a2_2;
import com.xiaomi.push.service.i0_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

import messaging.CallbackType;

import ui.SpacerKt2;

import jobs.ContextTask;

import alog.UploadRequest;

import monitor.CrashHandler;

import upload.AlogUploader;
import upload.UploadClient;

import push.assemble.AppRegInfo;
import push.assemble.DeviceIdReporter;
import push.assemble.IntentSender;
import push.assemble.PendingDataStore;
import push.assemble.PushClient;
import push.assemble.PushConfig;
import push.assemble.PushUtils;
import push.assemble.VersionCheckJob;

import cashier.fingerprint.AdLoadEffect;
import cashier.fingerprint.BindEngine;
import cashier.fingerprint.EnvConfig;
import cashier.fingerprint.FingerprintJobHolder;
import cashier.fingerprint.JsonUtils;
import cashier.fingerprint.NotificationAction;
import cashier.fingerprint.ProcessLock;
import cashier.fingerprint.PushActionKind;
import cashier.fingerprint.RegionInfo;
import cashier.fingerprint.RegisterRequest;
import cashier.fingerprint.ReporterHolder;
import cashier.fingerprint.StringHelper;
import cashier.fingerprint.SystemEnv;
import cashier.fingerprint.TokenInfoBuilder;

import app.util.ErrorLogger;
import app.util3.CommonUtils;

import logging.JobLogger;
import logging.LoggerConfig;

import logconfig.LoggerSetup;

import tasks.IndexedTask;

public final class PushTask
    implements Runnable
{
    /**
     * Selects the branch of run; the constructors show which value each one sets.
     */
    public final int type;
    public final Object target;
    public final Object payload;
    /**
     * Not final, because runAndUnlock replaces a null extra with the default lock file.
     */
    public Object extra;
    public final Object key;

    /**
     * Type 1: payload is the upload request, and key is the path deleted after a successful
     * upload. Target and extra are stored but not read by that branch.
     */
    public PushTask(CrashHandler target, UploadRequest payload, CrashType extra, String key)
    {
        this.type = 1;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.key = key;
    }

    /**
     * The caller picks the type. With 2, payload is the DataMessage, extra the Context, target the
     * service for ordinary messages and key the CallbackType. With 3, key, payload and extra carry
     * the app id, the app key and an optional extra string. Any code above 4 reaches runAndUnlock.
     */
    public PushTask(Object key, Object payload, Context extra, IDataMessageCallBackService target, int type)
    {
        this.type = type;
        this.key = key;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
    }

    /**
     * Type 4: stores extra under the fixed key td_key in the preferences file named mipush, opened
     * through the builder's context.
     */
    public PushTask(TokenInfoBuilder target, String extra)
    {
        this.type = 4;
        this.target = target;
        this.key = "mipush";
        this.payload = "td_key";
        this.extra = extra;
    }

    /**
     * Type 0: a non-null payload means success. Otherwise extra, if present, supplies the HTTP
     * status and message for the error. Key is the text passed to both error builders.
     */
    public PushTask(JsonCallback target, String key, Response extra, JSONObject payload)
    {
        this.type = 0;
        this.payload = payload;
        this.extra = extra;
        this.target = target;
        this.key = key;
    }

    /**
     * Resolves the lock file, holds a ProcessLock while target and then key run as Runnables, and
     * releases the lock in finally even if one of them throws. An IOException is printed and
     * swallowed, so if taking the lock fails, neither runnable runs.
     */
    public final void runAndUnlock()
    {
        ProcessLock lock = null;
        try
        {
            try
            {
                // With no file supplied, the default is default_locker in the files directory of
                // the Context held in payload. Tasks given no file and the same Context therefore
                // share one lock file.
                if ((File)extra == null)
                {
                    extra = new File(((Context)payload).getFilesDir(), "default_locker");
                }
                lock = ProcessLock.lock((File)extra);
                if ((Runnable)target != null)
                {
                    ((Runnable)target).run();
                }
                // Key runs only after target returns, still under the same lock.
                if ((Runnable)key != null)
                {
                    ((Runnable)key).run();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        finally
        {
            if (lock != null)
            {
                lock.release();
            }
        }
    }

    @Override
    public final void run()
    {
        int type = this.type;
        // Stays false unless the type 1 upload returns true.
        boolean uploaded = false;
        Object key = this.key;
        switch (type)
        {
            // Order of checks: a JSON payload means success. Without one, a response gives an HTTP
            // error built from its code and message. With neither, the error is a plain network
            // error.
            case 0:
            {
                JSONObject json = (JSONObject)payload;
                if (json == null)
                {
                    Response response = (Response)extra;
                    if (response != null)
                    {
                        JsonCallback callback = (JsonCallback)target;
                        String text = (String)key;
                        callback.onError(ButtonComposables.httpError(response.code(), text, ((Response)this.extra).message()));
                    }
                    else
                    {
                        ((JsonCallback)target).onError(ButtonComposables.networkError((String)key));
                    }
                }
                else
                {
                    ((JsonCallback)target).onSuccess(json);
                }
            }
            break;
            // The upload is tried only when the app id, token and file name are non-empty and the
            // file list has at least one entry. Otherwise uploaded stays false and nothing is
            // deleted.
            case 1:
            {
                AlogUploader instance = AlogUploader.getInstance();
                UploadRequest request = (UploadRequest)payload;
                String appId = (String)request.appId;
                String token = request.token;
                String fileName = (String)request.fileName;
                List files = (List)request.files;
                // getClass only forces a NullPointerException if the instance is null; the result
                // is unused.
                instance.getClass();
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(fileName) && files != null && files.size() != 0)
                {
                    try
                    {
                        // Any throwable from the upload is printed and leaves uploaded false.
                        uploaded = UploadClient.upload(com.apm.insight.g_2.g.getAlogUploadUrl(), appId, token, files, fileName);
                    }
                    catch (Throwable ex)
                    {
                        ex.printStackTrace();
                    }
                }
                // Logged whether or not the upload ran or succeeded.
                ErrorLogger.debug("upload ALog " + (List)((UploadRequest)payload).files);
                if (uploaded)
                {
                    // The path in key is removed only when the upload returned true, so a failed
                    // upload leaves it in place.
                    PushUtils.deleteFilePath((String)key);
                }
            }
            break;
            // Command 1 is handled here as a revoke: the notification with the message's notify id
            // is cancelled and a statistics event is reported. Every other command goes to the
            // target service's processMessage.
            case 2:
            {
                if (((DataMessage)payload).getMsgCommand() == 1)
                {
                    CallbackType callbackType = (CallbackType)key;
                    Context context = (Context)extra;
                    DataMessage message = (DataMessage)payload;
                    callbackType.getClass();
                    // Without a Context nothing can be cancelled, so the revoke is only logged.
                    if (context == null)
                    {
                        ErrorLogger.warn("context is null");
                    }
                    else
                    {
                        ErrorLogger.warn("Receive revokeMessage  extra : " + message.getStatisticsExtra() + "notifyId :" + message.getNotifyID() + "messageId : " + message.getTaskID());
                        ((NotificationManager)context.getSystemService("notification")).cancel(message.getNotifyID());
                        // The statistics call takes a map from event id to a list of messages;
                        // here it holds one message under its own event id.
                        HashMap map = new HashMap();
                        ArrayList list = new ArrayList();
                        list.add(message);
                        map.put(message.getEventId(), list);
                        StatisticUtils.statisticEvent(context, map);
                    }
                }
                else
                {
                    ((IDataMessageCallBackService)target).processMessage((Context)extra, (DataMessage)payload);
                }
            }
            break;
            // Registration flow. After logging setup it takes one of three paths. A throttled
            // resend happens when the environment is unchanged and a register request went out
            // less than 5000 ms ago. A full re-registration happens when the environment,
            // credentials or stored validity differ. Otherwise the existing registration is
            // refreshed, except in push mode 1. The whole block sits in a catch of Throwable that
            // only logs, so no failure reaches the caller.
            case 3:
            {
                Context context = PushClient.appContext;
                String appId = (String)key;
                String appKey = (String)payload;
                String extraValue = (String)extra;
                SpacerKt2.verify(target);
                try
                {
                    Context applicationContext = context.getApplicationContext();
                    int logLevel = JobLogger.logLevel;
                    // These flags are only switched on here, never off, so earlier settings carry
                    // over.
                    if (SystemEnv.isLogEnabled(applicationContext))
                    {
                        JobLogger.verbose = true;
                    }
                    if (SystemEnv.isTraceEnabled())
                    {
                        JobLogger.traceEnabled = true;
                    }
                    JobLogger.info("sdk_version = 5_9_9-C");
                    // getClass only forces a NullPointerException if getInstance returned null.
                    BindEngine.getInstance(context).getClass();
                    int adLoadEffect = AdLoadEffect.value;
                    Context appContext = PushClient.appContext;
                    // Set to 1 only when the application info marks the app debuggable. Any
                    // exception while reading it counts as 0.
                    int debuggable;
                    try
                    {
                        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
                        debuggable = (appContext.getApplicationInfo().flags & 2) != 0 ? 1 : 0;
                    }
                    catch (Exception ex)
                    {
                        JobLogger.error(ex);
                        debuggable = 0;
                    }
                    if (debuggable != 0)
                    {
                        // Only a debuggable app starts this background ContextTask.
                        Context threadContext = PushClient.appContext;
                        ContextTask threadTask = new ContextTask(threadContext, 5);
                        new Thread(threadTask).start();
                    }
                    boolean envChanged;
                    // The environment counts as changed when the env type saved with the
                    // registration differs from the current EnvConfig value. For example, stored 1
                    // and current 2 forces the full re-registration below and skips the throttle.
                    if (((AppRegInfo)PushConfig.getInstance(PushClient.appContext).info).envType != EnvConfig.envType)
                    {
                        envChanged = true;
                    }
                    else
                    {
                        envChanged = false;
                    }
                    if (!envChanged)
                    {
                        SharedPreferences sharedPreferences = PushClient.appContext.getSharedPreferences("mipush_extra", 0);
                        // The difference is absolute, so a clock set backwards also counts as
                        // within the window. A missing timestamp reads as -1, far outside it. For
                        // example, last at 10000 and now 13000 gives 3000, so it returns. That
                        // return skips the timestamp write further down, so the window is measured
                        // from the last request that got through.
                        if (Math.abs(System.currentTimeMillis() - sharedPreferences.getLong("last_reg_request", -1L)) <= 5000L)
                        {
                            IntentSender intentSender = IntentSender.getInstance(PushClient.appContext);
                            intentSender.sendIntent(intentSender.buildIntent());
                            JobLogger.warn("Could not send  register message within 5s repeatly .");
                            return;
                        }
                    }
                    // Full re-registration when the environment changed, the stored app id and key
                    // do not match the given ones, or the stored info is not valid.
                    if (envChanged || !((AppRegInfo)PushConfig.getInstance(PushClient.appContext).info).matches(appId, appKey) || !((AppRegInfo)PushConfig.getInstance(PushClient.appContext).info).valid)
                    {
                        // The new six-character client tag is both saved with the credentials and
                        // sent in the request, so the stored and sent values match.
                        String clientTag = StringHelper.randomString(6);
                        // The config is cleared first, then the current env type is written to
                        // memory and to preferences. The write uses commit, which is synchronous,
                        // so the next run compares against this value.
                        PushConfig.getInstance(PushClient.appContext).clear();
                        PushConfig config = PushConfig.getInstance(PushClient.appContext);
                        int envType = EnvConfig.envType;
                        ((AppRegInfo)config.info).envType = envType;
                        PushConfig.getPreferences((Context)config.context).edit().putInt("envType", envType).commit();
                        PushConfig.getInstance(PushClient.appContext).saveCredentials(appId, appKey, clientTag);
                        PendingDataStore.getInstance().remove("com.xiaomi.xmpushsdk.tinydataPending.appId");
                        PushClient.resetRegistration(PushClient.appContext);
                        IntentSender.getInstance(context).updateState(-1, 0);
                        RegisterRequest regRequest = new RegisterRequest();
                        // Each register request gets a fresh 32-character random id.
                        regRequest.id = StringHelper.randomString(32);
                        regRequest.appId = appId;
                        regRequest.token = appKey;
                        regRequest.packageName = PushClient.appContext.getPackageName();
                        regRequest.clientTag = clientTag;
                        Context appCtx = PushClient.appContext;
                        regRequest.appVersion = JsonUtils.getVersionName(appCtx, appCtx.getPackageName());
                        Context appCtxPkg = PushClient.appContext;
                        regRequest.appVersionCode = JsonUtils.getVersionCode(appCtxPkg, appCtxPkg.getPackageName());
                        // Each isset bit is turned on right after its field is assigned: bit 1
                        // with the app version code, bit 0 with the SDK version code and bit 2
                        // with the flag.
                        regRequest.issetBits.set(1, true);
                        regRequest.sdkVersion = "5_9_9-C";
                        regRequest.sdkVersionCode = 50909;
                        regRequest.issetBits.set(0, true);
                        regRequest.sdkVersionCode = 3;
                        // The extra string is sent only when it is non-empty.
                        if (!TextUtils.isEmpty(extraValue))
                        {
                            regRequest.extra = extraValue;
                        }
                        if (!SystemEnv.isRestricted())
                        {
                            String tagValue = RegionInfo.region;
                            if (!TextUtils.isEmpty(null))
                            {
                                regRequest.regionList = StringHelper.encode(null) + ",";
                            }
                        }
                        // A negative level leaves both the flag field and its bit unset.
                        int flag = RegionInfo.getLevel();
                        if (flag >= 0)
                        {
                            regRequest.flag = flag;
                            regRequest.issetBits.set(2, true);
                        }
                        // The envChanged value is sent along with the request.
                        IntentSender.getInstance(PushClient.appContext).sendRegister(regRequest, envChanged);
                        PushClient.appContext.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS).getBoolean("mipush_registed", true);
                    }
                    else if (1 != PushMessageHelper.getPushMode(PushClient.appContext))
                    {
                        // Existing registration: a register command carrying the stored reg id is
                        // broadcast, and the service intent is resent.
                        ArrayList list = new ArrayList();
                        list.add(PushConfig.getInstance(PushClient.appContext).getRegId());
                        MiPushCommandMessage message =
                                PushMessageHelper.generateCommandMessage("register", list, 0L, null, null, null);
                        PushMessageHelper.sendCommandMessageBroadcast(PushClient.appContext, message);
                        IntentSender intentSender = IntentSender.getInstance(PushClient.appContext);
                        intentSender.sendIntent(intentSender.buildIntent());
                        PushConfig config = PushConfig.getInstance(PushClient.appContext);
                        Object firstContext;
                        Object secondContext = firstContext = config.context;
                        // The app counts as changed when its current version name differs from the
                        // one stored in the registration info. Only then is a client_info_update
                        // action sent, carrying the app version name and code and the SDK name and
                        // code.
                        boolean sameApp =
                                TextUtils.equals(
                                        JsonUtils.getVersionName((Context)firstContext, ((Context)secondContext).getPackageName()),
                                        ((AppRegInfo)config.info).appVersion);
                        boolean appChanged;
                        if (!sameApp)
                        {
                            appChanged = true;
                        }
                        else
                        {
                            appChanged = false;
                        }
                        PushActionKind notification = PushActionKind.Notification;
                        if (appChanged)
                        {
                            NotificationAction infoRequest = new NotificationAction();
                            infoRequest.appId = PushConfig.getInstance(PushClient.appContext).getAppId();
                            infoRequest.type = "client_info_update";
                            infoRequest.id = a2_2.d();
                            HashMap map = new HashMap();
                            infoRequest.extras = map;
                            Context infoCtx = PushClient.appContext;
                            map.put("app_version", JsonUtils.getVersionName(infoCtx, infoCtx.getPackageName()));
                            Map extras = infoRequest.extras;
                            Context infoCtx2 = PushClient.appContext;
                            extras.put("app_version_code", Integer.toString(JsonUtils.getVersionCode(infoCtx2, infoCtx2.getPackageName())));
                            infoRequest.extras.put("push_sdk_vn", "5_9_9-C");
                            infoRequest.extras.put("push_sdk_vc", Integer.toString(50909));
                            PushConfig deviceConfig = PushConfig.getInstance(PushClient.appContext);
                            String deviceId;
                            // Mode 0 takes the device id from the registration info, and any other
                            // mode takes it from the config's own field. An empty id is left out
                            // of the extras.
                            switch (deviceConfig.mode)
                            {
                                case 0:
                                    deviceId = ((AppRegInfo)deviceConfig.info).deviceId;
                                    break;
                                default:
                                    deviceId = (String)deviceConfig.deviceId;
                                    break;
                            }
                            if (!TextUtils.isEmpty(deviceId))
                            {
                                infoRequest.extras.put("deviceid", deviceId);
                            }
                            IntentSender.getInstance(PushClient.appContext).sendAction(infoRequest, notification, false, null);
                            IntentSender.getInstance(PushClient.appContext).checkService(PushClient.appContext);
                        }
                        // One-time step: the update_devId flag in the default preferences is set
                        // right after the IndexedTask(8) thread starts, so later runs skip it.
                        if (!PreferenceManager.getDefaultSharedPreferences(PushClient.appContext).getBoolean("update_devId", false))
                        {
                            IndexedTask devIdTask = new IndexedTask(8);
                            new Thread(devIdTask).start();
                            PreferenceManager.getDefaultSharedPreferences(PushClient.appContext).edit().putBoolean("update_devId", true).commit();
                        }
                        // A pull is sent only when more than 300000 ms (five minutes) have passed
                        // since the last recorded pull. A missing timestamp reads as -1, so the
                        // first check passes. For example, last pull at 0 and now 200000 means no
                        // pull.
                        if (IntentSender.getInstance(PushClient.appContext).shouldPull())
                        {
                            SharedPreferences sharedPreferences = PushClient.appContext.getSharedPreferences("mipush_extra", 0);
                            if (Math.abs(System.currentTimeMillis() - sharedPreferences.getLong("last_pull_notification", -1L)) > 300000L)
                            {
                                NotificationAction pullRequest = new NotificationAction();
                                pullRequest.appId = PushConfig.getInstance(PushClient.appContext).getAppId();
                                pullRequest.type = "pull";
                                pullRequest.id = a2_2.d();
                                pullRequest.setRequired(false);
                                IntentSender pullSender = IntentSender.getInstance(PushClient.appContext);
                                Context pullContext = pullSender.context;
                                pullSender.sendActionToService(pullRequest, notification, false, true, null, false, pullContext.getPackageName(), PushConfig.getInstance(pullContext).getAppId(), true, true);
                                SharedPreferences.Editor editor = PushClient.appContext.getSharedPreferences("mipush_extra", 0).edit();
                                // The time is recorded only after a pull is sent; apply writes it
                                // to disk asynchronously.
                                editor.putLong("last_pull_notification", System.currentTimeMillis());
                                editor.apply();
                            }
                        }
                    }
                    else
                    {
                        PushClient.checkNotNull(null, "callback");
                        // ends up in the catch below, which logs it and skips the rest
                        throw new NullPointerException();
                    }
                    // Reached only by the re-registration and refresh paths. This timestamp is
                    // what the 5000 ms throttle above compares against.
                    SharedPreferences.Editor editor = PushClient.appContext.getSharedPreferences("mipush_extra", 0).edit();
                    editor.putLong("last_reg_request", System.currentTimeMillis());
                    editor.apply();
                    // The interval is read through i0_2 and passed, together with 5, to
                    // scheduleRepeating for a VersionCheckJob bound to the app context.
                    int interval = i0_2.i(PushClient.appContext).f(27, 86400);
                    FingerprintJobHolder jobHolder = FingerprintJobHolder.getInstance(PushClient.appContext);
                    Context serviceCtx = PushClient.appContext;
                    VersionCheckJob versionCheckJob = new VersionCheckJob();
                    versionCheckJob.context = serviceCtx;
                    jobHolder.scheduleRepeating(versionCheckJob, interval, 5);
                    Context jobCtx = PushClient.appContext;
                    // The DeviceIdReporter is installed and IndexedTask(7) is scheduled with 10
                    // only when this lookup returns true. Its second argument is whether
                    // SystemEnv.getType() is 2.
                    if (i0_2.i(jobCtx).l(26, (SystemEnv.getType() == 2)))
                    {
                        ReporterHolder.getInstance().reporter = new DeviceIdReporter(jobCtx, 7);
                        FingerprintJobHolder.getInstance(PushClient.appContext).scheduleAfter(10, new IndexedTask(7));
                    }
                    PushClient.scheduleJobs(PushClient.appContext);
                    CommonUtils.checkSyncInterval(PushClient.appContext);
                    // Outside the package named here, any stored logger config is applied and the
                    // job log level is set to 2.
                    if (!PushClient.appContext.getPackageName().equals("com.xiaomi.xmsf"))
                    {
                        LoggerConfig loggerConfig = LoggerSetup.config;
                        if (loggerConfig != null)
                        {
                            LoggerSetup.apply(PushClient.appContext, loggerConfig);
                        }
                        JobLogger.logLevel = 2;
                    }
                    // finishInit receives the context read at the start of this case.
                    PushClient.finishInit(context);
                }
                catch (Throwable ex)
                {
                    JobLogger.error(ex);
                }
            }
            break;
            // Written with commit, so the value is on disk before run returns. The file is opened
            // in multi-process mode.
            case 4:
            {
                SharedPreferences.Editor editor =
                        ((Context)((TokenInfoBuilder)target).context).getSharedPreferences((String)key, Context.MODE_MULTI_PROCESS).edit();
                editor.putString((String)payload, (String)extra);
                editor.commit();
            }
            break;
            // Any other type code runs the pair of runnables under the file lock.
            default:
                runAndUnlock();
                return;
        }
    }
}
