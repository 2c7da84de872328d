/*
 * Runs one deferred job chosen by taskType, casting payload to the type that job expects and
 * reading the boolean retry field as that job's flag. Type 0 drives the counter activity's loading
 * UI for CounterNewCardCallback. Type 1 unpacks a bundled native library, tracks its version in
 * .ver files and reposts itself once on failure. Types 2, 4, 5 and 6 push an on/off value into
 * connectivity, polling, toggle or camera state, type 7 sends a push sync_info message, and any
 * other value probes hosts and submits a reachability stat.
 */
package app.counter.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity;
import com.xiaomi.push.service.a2_2;
import com.xiaomi.push.service.k2_2;

import camera.CameraPreviewHolder;
import connectivity.ConnectivityState;
import engine.AvailabilityListener;
import engine.BindEngine;
import helpers.SpacerKt2;
import joblog.JobLogger;
import logging.NpthLogger;
import monitor.EventMonitor;
import nativelib.LibraryUnpacker;
import app.network2.ConnectivityCallback;
import polling.PollingScheduler;
import polling.PollingToggle;
import push.FileUtils;
import push.assemble.IntentSender;
import push.PushClient;
import push.assemble.PushConfig;
import pushkit.ActionType;
import pushkit.ComposableRetryWrapper;
import pushkit.DeviceChecks;
import pushkit.DeviceInfo;
import pushkit.ExtraInfoProvider;
import pushkit.JsonUtils;
import pushkit.MapUtils;
import pushkit.NotificationMessage;
import pushkit.StatsCollector;
import pushkit.StatsHub;
import threading.ThreadUtils;
import app.util3.CommonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.reflect.KProperty;

public final class CounterTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 7 falls through to the host probe.
     */
    public final int taskType;
    /**
     * Cast per branch, so it must match taskType: a CounterNewCardCallback for 0, a library name
     * for 1, a Context for 7, a host list for the default branch.
     */
    public final Object payload;
    /**
     * Read as the branch's flag: loading state, availability, enabled or active value, digest
     * choice, or whether to keep looping. For type 1 it starts false and is set when the single
     * retry is used.
     */
    public boolean retry;

    public CounterTask(int taskType, boolean retry, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
        this.retry = retry;
    }

    /**
     * Preset as a type-1 unpack of the library named apminsightb, with its retry not yet used.
     */
    public CounterTask() {
        taskType = 1;
        payload = "apminsightb";
        retry = false;
    }

    @Override
    public final void run() {
        // Each task type runs a different deferred job on its payload.
        switch (this.taskType) {
            case 0:
                CounterNewCardCallback counterNewCardCallback = (CounterNewCardCallback) this.payload;
                if (this.retry) {
                    counterNewCardCallback.activity.D().a(3);
                    return;
                }
                CJPayCounterActivity activity = counterNewCardCallback.activity;
                KProperty[] properties = CJPayCounterActivity.q1;
                activity.D().x();
                CounterNewCardCallback newCardCallback = (CounterNewCardCallback) this.payload;
                activity = newCardCallback.activity;
                activity.D().s();
                activity.D().u();
                if (!newCardCallback.showResult) {
                    activity.f0();
                    return;
                }
                return;
            case 1:
                String libName = (String) this.payload;
                // Load the recorded versions of already unpacked libraries once.
                if (CommonUtils.libVersions == null) {
                    // libVersions is static, so the directory scan runs only while it is null;
                    // later tasks reuse the map, including entries added after successful unpacks.
                    CommonUtils.libVersions = new HashMap<String, String>();
                    File filesDir = com.apm.insight.g_2.a.getFilesDir();
                    File libDir = new File(filesDir, "/apminsight/selflib/");
                    String[] fileNames = libDir.list();
                    if (fileNames != null) {
                        for (String fileName : fileNames) {
                            // Each .ver file holds a version string, stored under the value
                            // a_2.k(fileName, 4, 0) returns; a read failure is reported and that
                            // entry is skipped.
                            if (fileName.endsWith(".ver")) {
                                String versionedName = androidx.core.content.a_2.k(fileName, 4, 0);
                                try {
                                    CommonUtils.libVersions.put(versionedName, FileUtils.readFileContent(libDir.getAbsolutePath() + "/" + fileName));
                                } catch (Throwable error) {
                                    NpthLogger.report("NPTH_CATCH", error);
                                }
                            } else {
                                // Anything in the directory that is neither a .ver record nor a
                                // .so file is deleted.
                                if (!fileName.endsWith(".so")) {
                                    FileUtils.deleteRecursively(new File(libDir, fileName));
                                }
                            }
                        }
                    }
                }
                // Unpacking is skipped only when the recorded version equals 1.4.7 and the file
                // still exists; a missing entry makes equals return false, so the library is
                // unpacked.
                if ("1.4.7".equals((String) CommonUtils.libVersions.get(libName))) {
                    String selfLibPath = CommonUtils.getSelfLibPath(libName);
                    File existingLib = new File(selfLibPath);
                    if (existingLib.exists()) {
                        return;
                    }
                }
                EventMonitor.record("updateSo", libName);
                String libPath = CommonUtils.getSelfLibPath(libName);
                File libFile = new File(libPath);
                // Creates the directory if needed and removes any old file so the unpack writes a
                // fresh copy.
                libFile.getParentFile().mkdirs();
                if (libFile.exists()) {
                    libFile.delete();
                }
                // status holds this message only for the debug log; the unpack result then
                // replaces it.
                String status = androidx.compose.material.a_2.C("doUnpackLibrary: ", libName);
                if (com.apm.insight.g_2.g.isDebugMode()) {
                    Log.w("npth", status);
                }
                try {
                    status = LibraryUnpacker.unpack(com.apm.insight.g_2.a, libName, libFile);
                } catch (Throwable unpackError) {
                    EventMonitor.record("updateSoError", libName);
                    NpthLogger.report("NPTH_CATCH", unpackError);
                    status = String.valueOf(unpackError);
                }
                // A null result from the unpack means success. A thrown error is mapped to a
                // non-null result, so it takes the failure branch below.
                if (status == null) {
                    // The version is kept in memory under the file's name and persisted to a .ver
                    // file for the next scan; a failed write is ignored, leaving only the
                    // in-memory record.
                    CommonUtils.libVersions.put(libFile.getName(), "1.4.7");
                    try {
                        String verPath = com.apm.insight.g_2.a.getFilesDir() + "/apminsight/selflib/" + libName + ".ver";
                        FileUtils.writeStringToFile("1.4.7", new File(verPath), false);
                    } catch (Throwable ignored) {
                    }
                    status = "updateSoSuccess";
                } else {
                    // On the first failure the retry is marked used and this same task is reposted
                    // after 3000 ms with no final status recorded; a second failure records
                    // updateSoFailed.
                    if (!this.retry) {
                        this.retry = true;
                        EventMonitor.record("updateSoPostRetry", libName);
                        EventMonitor.executor().postDelayed(3000L, this);
                        return;
                    }
                    status = "updateSoFailed";
                }
                EventMonitor.record(status, libName);
                return;
            case 2:
                boolean available = this.retry;
                ConnectivityCallback connectivityCallback = (ConnectivityCallback) this.payload;
                connectivityCallback.getClass();
                // The thread check runs before state is read or written.
                ThreadUtils.checkThread();
                ConnectivityState state = (ConnectivityState) connectivityCallback.state;
                // The listener fires only on a change: false to true reports true, while true to
                // true reports nothing.
                boolean wasAvailable = state.available;
                state.available = available;
                if (wasAvailable != available) {
                    ((AvailabilityListener) state.listener).onAvailabilityChanged(available);
                    return;
                }
                return;
            case 3:
                SpacerKt2.checkValue(this.payload);
                throw null;
            case 4:
                ((PollingToggle) this.payload).target.setEnabled(this.retry);
                return;
            case 5:
                PollingScheduler scheduler = (PollingScheduler) ((BindEngine) this.payload).scheduler;
                // The flag is stored even before polling starts; only a started scheduler has its
                // handler cleared and, when enabled, pollTask rescheduled 300000 ms, five minutes,
                // later.
                scheduler.enabled = this.retry;
                if (scheduler.started) {
                    // Passing null drops every pending item on this handler, so a repeated enable
                    // leaves one fresh pollTask instead of stacking them.
                    scheduler.handler.removeCallbacksAndMessages(null);
                    if (scheduler.enabled) {
                        scheduler.handler.postDelayed(scheduler.pollTask, 300000);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ((CameraPreviewHolder) this.payload).preview.setActive(this.retry);
                return;
            case 7:
                JobLogger.d("do sync info");
                String messageId = a2_2.d();
                // The message carries app and SDK versions, token, registration data, accept time
                // and the stored aliases, topics and accounts.
                NotificationMessage syncMessage = new NotificationMessage(messageId, false);
                Context context = (Context) this.payload;
                PushConfig pushConfig = PushConfig.getInstance(context);
                syncMessage.type = "sync_info";
                syncMessage.appId = pushConfig.getAppId();
                syncMessage.packageName = context.getPackageName();
                syncMessage.extra = new HashMap();
                MapUtils.putExtra("app_version", JsonUtils.getVersionName(context, context.getPackageName()), syncMessage.extra);
                MapUtils.putExtra("app_version_code", Integer.toString(JsonUtils.getVersionCode(context, context.getPackageName())), syncMessage.extra);
                MapUtils.putExtra("push_sdk_vn", "5_9_9-C", syncMessage.extra);
                MapUtils.putExtra("push_sdk_vc", Integer.toString(50909), syncMessage.extra);
                MapUtils.putExtra("token", pushConfig.getToken(), syncMessage.extra);
                if (!DeviceChecks.isRestricted()) {
                    String deviceId = DeviceInfo.cachedId;
                    String imeiMd5 = MapUtils.computeMd5(null);
                    if (!TextUtils.isEmpty(null)) {
                        imeiMd5 = androidx.compose.material.a_2.r(imeiMd5, ",null");
                    }
                    if (!TextUtils.isEmpty(imeiMd5)) {
                        MapUtils.putExtra("imei_md5", imeiMd5, syncMessage.extra);
                    }
                }
                ExtraInfoProvider.getInstance(context).appendTo(syncMessage.extra);
                MapUtils.putExtra("reg_id", pushConfig.getRegId(), syncMessage.extra);
                MapUtils.putExtra("reg_secret", pushConfig.getRegSecret(), syncMessage.extra);
                Context clientContext = PushClient.appContext;
                // Commas in the stored value become hyphens, so 08:00,22:00 is sent as
                // 08:00-22:00; with nothing stored, 00:00-23:59 is sent.
                MapUtils.putExtra("accept_time", context.getSharedPreferences("mipush_extra", 0).getString("accept_time", "00:00-23:59").replace(",", "-"), syncMessage.extra);
                // Either digests or the full lists of aliases, topics and accounts are sent.
                if (this.retry) {
                    // retry true selects the digests under the *_md5 keys.
                    MapUtils.putExtra("aliases_md5", CommonUtils.md5(PushClient.getAliases(context)), syncMessage.extra);
                    MapUtils.putExtra("topics_md5", CommonUtils.md5(PushClient.getTopics(context)), syncMessage.extra);
                    MapUtils.putExtra("accounts_md5", CommonUtils.md5(PushClient.getAccounts(context)), syncMessage.extra);
                } else {
                    MapUtils.putExtra("aliases", CommonUtils.join(PushClient.getAliases(context)), syncMessage.extra);
                    MapUtils.putExtra("topics", CommonUtils.join(PushClient.getTopics(context)), syncMessage.extra);
                    MapUtils.putExtra("user_accounts", CommonUtils.join(PushClient.getAccounts(context)), syncMessage.extra);
                }
                IntentSender.getInstance(context).send(syncMessage, ActionType.Notification, false, null);
                return;
            default:
                // Probe a baseline host first, then the given hosts until one is reachable.
                List<String> hosts = (List<String>) this.payload;
                // The baseline result seeds reachable, and once it is true, || skips any further
                // probe. With retry false the loop exits at the first success. Example: baseline
                // down, first host down, second up gives 1; a failed baseline with an empty list
                // gives 2.
                boolean reachable = k2_2.b("www.baidu.com:80");
                for (String host : hosts) {
                    reachable = reachable || k2_2.b(host);
                    if (reachable && !this.retry) {
                        break;
                    }
                }
                StatsCollector collector = StatsHub.collector;
                ComposableRetryWrapper event = collector.newEvent();
                // Stat type 8000 carries the outcome: 1 when some probe succeeded, 2 otherwise.
                event.setType(8000);
                event.setValue(reachable ? 1 : 2);
                collector.submit(event);
                return;
        }
    }
}
