/*
 * Multi-purpose object whose behaviour depends on an integer type fixed at construction. It
 * supplies either comma-joined SIM ICC IDs or the push account id, writes a launch-crash body into
 * a crash directory, reads device identifiers from vendor content providers, sends a
 * start-activity result message for push envelopes, and builds a URI model loader. The static
 * reporting helpers go through a lazily created singleton that holds the application context with
 * type 0. A separate default instance uses type 1 and no context. Methods that use the context
 * read the field, so instances made by the no-context constructors need it assigned first.
 */
package push.assemble;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;

import com.apm.insight.CrashType;
import com.apm.insight.Npth;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.common.CommonUtils;
import app.common.DeviceIdProvider;

import app.uriloader.LoaderRegistry;
import app.uriloader.ModelLoader;
import app.uriloader.ModelLoaderFactory;
import app.uriloader.UriModelLoader;

import applog.LogManager;

import cashier.fingerprint.ClientUtils;
import cashier.fingerprint.MessageEnvelope;
import cashier.fingerprint.MessageType;
import cashier.fingerprint.PushMessage;

import crashassembly.CrashAssembler;
import crashcheck.CrashClassifier;
import crashdata.CrashBody;
import crashlog.CrashLogger;
import crashpath.PathProvider;
import devicemeta.PhoneStateUtils;
import launchcrash.CrashListener;
import launchcrash.CrashTask;
import launchcrash.CrashTaskManager;
import pushlog.JobLogger;

public final class DeviceIdReporter implements CrashListener, ModelLoaderFactory, DeviceIdProvider {
    /**
     * Volatile so that the double-checked read in getInstance never sees a partly built object.
     */
    public static volatile DeviceIdReporter instance;
    /**
     * Created on the first getDefaultInstance call, with type 1 and a null context.
     */
    public static DeviceIdReporter defaultInstance;
    /**
     * Only type 4 changes getIccIds; the Context-only constructor gives 0 and the no-argument one
     * gives 1.
     */
    public final int type;
    /**
     * Stays null after the int-only and no-argument constructors.
     */
    public Context context;

    public DeviceIdReporter(int type) {
        this.type = type;
        this.context = null;
    }

    /**
     * With type 4, returns the ICC IDs of all active subscriptions joined by commas, for example
     * two SIMs give "idA,idB". Any other type returns the push config's account id.
     */
    @Override
    public final String getIccIds() {
        switch (this.type) {
            case 4:
                String[] iccIds = null;
                try {
                    // Without the phone-state permission, or when the subscription list is null or
                    // empty, iccIds stays null and the result is null rather than an empty string.
                    if (PhoneStateUtils.hasPhoneStatePermission(this.context)) {
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(this.context);
                        // The inner catch logs failures while reading subscriptions. The outer
                        // catch covers the permission check and the manager lookup, so no
                        // exception leaves this method.
                        try {
                            Object[] args = new Object[0];
                            ((LogManager) LogManager.getInstance()).log(0, PhoneStateUtils.tag, "[DeviceMeta&READ_PHONE_STATE] Try to get active subscription info list.", args);
                            List<SubscriptionInfo> subInfos = subscriptionManager.getActiveSubscriptionInfoList();
                            if (subInfos != null && !subInfos.isEmpty()) {
                                iccIds = new String[subInfos.size()];

                                for (int i = 0; i < subInfos.size(); ++i) {
                                    iccIds[i] = subInfos.get(i).getIccId();
                                }
                            }
                        } catch (Throwable iccIdError) {
                            ((LogManager) LogManager.getInstance()).logError(PhoneStateUtils.tag, "Get iccid failed", iccIdError, new Object[0]);
                        }
                    }
                } catch (Throwable accIdError) {
                    ((LogManager) LogManager.getInstance()).logError(PhoneStateUtils.tag, "Get accId failed", accIdError, new Object[0]);
                }

                return iccIds != null ? TextUtils.join(",", iccIds) : null;
            default:
                return PushConfig.getInstance(this.context).getAccId();
        }
    }

    public DeviceIdReporter(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    public DeviceIdReporter() {
        this.type = 1;
    }

    public DeviceIdReporter(Context context) {
        this.type = 0;
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized on this, so concurrent launch crashes create their directories and assemble
     * their bodies one at a time.
     */
    @Override
    public final void reportLaunchCrash(long startTime, Thread thread, Throwable throwable, String dirName, String detail, boolean flag) {
        synchronized (this) {
            File crashDir = new File(PathProvider.getCrashDirectory(this.context), dirName);
            CrashTaskManager taskManager = CrashTaskManager.getInstance();
            String dirKey = crashDir.getName();
            // A new lock object is registered under the directory name before the directory and
            // its lock file are created.
            taskManager.locks.put(dirKey, new Object());
            crashDir.mkdirs();
            PushUtils.createLockFile(crashDir);
            // Whether the throwable counts as a launch crash is passed to the task, separately
            // from the fixed LAUNCH crash type.
            boolean launchCrash = CrashClassifier.isLaunchCrash(throwable);
            PushConfig pushConfig = PushConfig.getInstance();
            // The type is fixed, so the null check always passes; a body exists only when the
            // config has an assembler for LAUNCH.
            CrashType crashType = CrashType.LAUNCH;
            CrashTask task = new CrashTask(this, throwable, launchCrash, startTime, detail, flag, thread, dirName, crashDir, 1);
            CrashBody crashBody = null;
            if (crashType != null) {
                CrashAssembler assembler = pushConfig.getAssembler(crashType);
                if (assembler != null) {
                    crashBody = assembler.assemble(null, task, true);
                }
            }
            // The cost is measured in milliseconds. For example, 2500 ms stores "2500" as the
            // extra and "2" in the top-level field after integer division.
            long cost = System.currentTimeMillis() - startTime;
            // A missing crash body ends up in the catch below
            try {
                crashBody.put("crash_type", "normal");
                crashBody.putExtra("crash_cost", String.valueOf(cost));
                crashBody.put("crash_cost", String.valueOf(cost / 1000L));
            } catch (Throwable error) {
                CrashLogger.error("NPTH_CATCH", error);
            }

            Npth.isStopUpload();
        }
    }

    /**
     * Double-checked locking: only the first caller's context is kept, and contexts passed in
     * later calls are ignored.
     */
    public static DeviceIdReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdReporter.class) {
                if (instance == null) {
                    // This constructor keeps the application context, not the caller's context.
                    instance = new DeviceIdReporter(context);
                }
            }
        }

        return instance;
    }

    public static DeviceIdReporter getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new DeviceIdReporter();
        }

        return defaultInstance;
    }

    /**
     * Reports result code 4 for a started activity.
     */
    public static void reportActivityStart(Context context, MessageEnvelope messageEnvelope, boolean reSelected) {
        getInstance(context).sendActivityResult(messageEnvelope, 4, reSelected);
    }

    /**
     * Chooses the result code from config: 6 if the app id or account id is empty, otherwise 5
     * when the default account callback is enabled, else 7.
     */
    public static void reportLoginState(Context context, MessageEnvelope messageEnvelope, boolean reSelected) {
        PushConfig pushConfig = PushConfig.getInstance(context);
        if (!TextUtils.isEmpty(pushConfig.getAppId()) && !TextUtils.isEmpty(pushConfig.getAccId())) {
            if (!((PushSettings) pushConfig.settings).useDefaultAccCallback) {
                getInstance(context).sendActivityResult(messageEnvelope, 7, reSelected);
            } else {
                getInstance(context).sendActivityResult(messageEnvelope, 5, reSelected);
            }
        } else {
            getInstance(context).sendActivityResult(messageEnvelope, 6, reSelected);
        }

    }

    // Reads one identifier from the vivo id providers; type selects which one
    public final String queryVivoIdentifier(int type, String packageName) {
        Uri uri = null;
        String identifier = null;
        // Types 1, 2 and 4 append the package name to the path. Any type outside 0 to 5 leaves uri
        // null, so the method returns null without querying.
        switch (type) {
            case 0:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                break;
            case 1:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + packageName);
                break;
            case 2:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + packageName);
                break;
            case 3:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/UDID");
                break;
            case 4:
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAIDSTATUS_" + packageName);
                break;
            case 5:
                uri = Uri.parse("content://com.vivo.abe.exidentifier/guid");
        }

        if (uri == null) {
            return null;
        } else {
            Cursor cursor = null;

            try {
                // Only the "value" column of the first row is read. A null cursor, an empty cursor
                // or a query exception all give null, and the finally block closes any cursor that
                // was opened.
                cursor = this.context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        identifier = cursor.getString(cursor.getColumnIndex("value"));
                    }
                } else {
                    Log.d("VMS_SDK_DB", "return cursor is null,return");
                }
            } catch (Exception queryError) {
                Log.e("VMS_SDK_DB", "return cursor is error");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return identifier;
        }
    }

    /**
     * Sends nothing unless push is enabled and supported, the envelope is a SendMessage with a
     * target, and reSelected is true.
     */
    public final void sendActivityResult(MessageEnvelope envelope, int result, boolean reSelected) {

        if (!ClientUtils.isPushDisabled(this.context) && ClientUtils.isPushSupported() && envelope.type == MessageType.SendMessage && envelope.target != null && reSelected) {
            JobLogger.debug("click to start activity result:" + String.valueOf(result));
            // The message reuses the target's id and carries the result code as the "result"
            // extra, for example "4" from reportActivityStart.
            PushMessage message = new PushMessage(envelope.target.id, false);
            message.action = "sdk_start_activity";
            message.packageName = envelope.packageName;
            message.appId = envelope.appId;
            HashMap<String, String> map = new HashMap<>();
            message.extras = map;
            map.put("result", String.valueOf(result));
            IntentSender.getInstance(this.context).send(message, MessageType.Notification, false, false, null, true, envelope.appId, envelope.packageName, true, false);
        }

    }

    /**
     * Delegates to the common identifier helper, passing null as its second argument.
     */
    public final String getOaid() {
        return CommonUtils.getSecondaryIdentifier(this.context, null);
    }

    @Override
    public final ModelLoader build(LoaderRegistry registry) {
        return new UriModelLoader(this.context, 2);
    }
}
