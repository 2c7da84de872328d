/*
 * Builds the second form of the "launch_app" conversion event, tagged event_version "2" and posted
 * through BackgroundTask code 18. Unlike the first reporter, this one gates sending in the
 * callbacks. onIdLoaded sends only if an OAID is already stored, and onOaidLoaded sends only if
 * the AppConfig already has a device ID, so whichever of the two arrives second triggers the send.
 * sendEvent keeps the work off the main thread, and sendEventSync builds the JSON under the static
 * posted flag, which all instances share.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.broadcast.common.EncryptionTools;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.convert.IPIDProvider;

import app.common.AppConfig;
import app.config.ConfigCallback;
import app.convert.ClickIdSource;
import app.convert.ConvertSdk;
import app.push5.PushTask;
import app.uniqueid.AppUniqueId;
import app.util.ClickInfoReader;
import app.util.EventConfig;
import cashier.fingerprint.FingerprintJobHolder;
import tasks.BackgroundTask;

import org.json.JSONObject;

public final class EventReporterV2 implements IOaidObserver, IDataObserver {
    /**
     * Wall-clock millis of the device-ID and OAID callbacks; each is sent as "0" if its callback
     * had not fired.
     */
    public long didCallbackTime;
    public long oaidCallbackTime;
    /**
     * Static and shared across instances. It starts as "" rather than null, so the header carries
     * an "oaid" key even before onOaidLoaded runs.
     */
    public static String oaid = "";
    public static Boolean posted = false;
    public Context context;
    public ConfigCallback event;

    /**
     * On the main thread, the work goes to a PushTask (code 6) on a new thread. Elsewhere
     * sendEventSync runs inline, as it does when ReportTimerTask fires on its timer thread.
     */
    public void sendEvent(Context context, ConfigCallback event) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Thread thread = new Thread(new PushTask(this, context, event, 6));
            thread.start();
        } else {
            this.sendEventSync(context, event);
        }

    }

    /**
     * Unlike the first reporter, this method does not require a device ID. A null event leaves it
     * "", and an empty did is sent as it is, because the callbacks do the gating.
     */
    public void sendEventSync(Context context, ConfigCallback event) {
        synchronized(this) {
            Log.d("Convert:EventReporterV2", "try post event");
            if (posted) {
                return;
            }

            String deviceId = "";
            if (event != null) {
                deviceId = ((AppConfig)event).getDid();
            }

            if (context == null) {
                Log.d("Convert:EventReporterV2", "context is null");
                return;
            }

            // only one attempt is made, whatever its outcome
            posted = true;

            try {
                String userId = "";
                if (!((AppConfig)event).isApiBlocked("getUserUniqueID")) {
                    userId = ((AppConfig)event).idStore.getUserUniqueId();
                }

                String appPackage = context.getPackageName();
                String anpi = IPIDProvider.getClientAnpi();
                FingerprintJobHolder clickInfo = ClickInfoReader.readClickInfo(context);
                String clickId = (String)clickInfo.executor;
                ClickIdSource clickIdType = (ClickIdSource)clickInfo.lock;

                String clickIdTypeStr = null;
                if (clickIdType != null) {
                    clickIdTypeStr = clickIdType.name();
                }

                String clickIdNature = (String)clickInfo.futures;
                String openUdid = ((AppConfig)event).getOpenUdid();
                // An empty open UDID, or one of exactly 20 characters, becomes the Android ID when
                // InitConfig enables it, and "" otherwise.
                if (openUdid.isEmpty() || openUdid.length() == 20) {
                    InitConfig config = ((AppConfig)event).getInitConfig();
                    if (config != null && config.isAndroidIdEnabled()) {
                        openUdid = EventConfig.getAndroidId(context);
                    } else {
                        openUdid = "";
                    }
                }

                String channel = (String)clickInfo.prefs;
                AppUniqueId appUid = AppUniqueIdHelper.getAppUniqueId(context, (AppConfig)event);
                JSONObject root = new JSONObject();
                JSONObject user = new JSONObject();
                user.put("user_unique_id", userId);
                root.put("user", user);
                JSONObject header = new JSONObject();
                header.put("app_package", appPackage);

                // A missing package entry leaves app_version out but keeps building the header.
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    header.put("app_version", packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException ignored) {
                }

                header.put("client_tun", anpi);
                header.put("click_id", clickId);
                header.put("sdk_version", "1.3.1.2.2-bugfix");
                header.put("model", Build.MODEL);
                header.put("device_brand", Build.BRAND);
                header.put("device_id", deviceId);
                header.put("open_udid", openUdid);
                header.put("app_unique_id_source", appUid.source);
                header.put("app_unique_id", appUid.id);
                header.put("memory", String.valueOf(EncryptionTools.getMemoryInfo(context).totalMem));
                header.put("disk", String.valueOf(EncryptionTools.getDiskTotalBytes()));
                header.put("boot_time_sec", String.valueOf(EncryptionTools.getBootTime()));
                header.put("os_version", "" + Build.VERSION.SDK_INT);
                header.put("oaid", oaid);
                header.put("os_name", "android");
                header.put("app_channel", channel);
                header.put("click_id_source", clickIdTypeStr);
                header.put("click_id_nature", clickIdNature);
                header.put("applog_sdk_version", AppLog.getSdkVersion());
                header.put("pkg_info", EncryptionTools.getZDataP(context));
                root.put("header", header);
                root.put("event_name", "launch_app");
                root.put("local_time", String.valueOf(System.currentTimeMillis()));
                root.put("sdk_init_time", String.valueOf(ConvertSdk.sdkInitTime));
                root.put("oaid_callback_time", String.valueOf(this.oaidCallbackTime));
                root.put("did_callback_time", String.valueOf(this.didCallbackTime));
                root.put("event_version", "2");
                // The finished body goes to a new thread, so the lock is not held while the event
                // is posted.
                Thread thread = new Thread(new BackgroundTask(18, this, root));
                thread.start();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Convert:EventReporterV2", "create request params failed" + e.getMessage());
            }
        }
    }

    @Override
    public void onAbVidsChange(String abVids, String vids) {
    }

    /**
     * Example: if the OAID arrived earlier while the did was still empty, only its time was
     * stamped. Now oaid is non-empty, so this call sends. If oaid is still "", this call only
     * records the time.
     */
    @Override
    public void onIdLoaded(String deviceId, String as, String installId) {
        Log.d("Convert:EventReporterV2", "onIdLoaded: " + deviceId);
        this.didCallbackTime = System.currentTimeMillis();
        if (this.event != null && !TextUtils.isEmpty(oaid)) {
            this.sendEvent(this.context, this.event);
        }

    }

    /**
     * Sends only once the AppConfig reports a non-empty did; otherwise onIdLoaded will send later,
     * finding the OAID already stored.
     */
    @Override
    public void onOaidLoaded(IOaidObserver.Oaid oaid) {
        Log.d("Convert:EventReporterV2", "onOaidLoaded: ");
        this.oaid = oaid.id;
        this.oaidCallbackTime = System.currentTimeMillis();
        if (this.event != null && !TextUtils.isEmpty(((AppConfig)this.event).getDid())) {
            this.sendEvent(this.context, this.event);
        }

    }

    @Override
    public void onRemoteAbConfigGet(boolean j, JSONObject jSONObject) {
    }

    @Override
    public void onRemoteConfigGet(boolean j, JSONObject jSONObject) {
    }

    /**
     * Remote-ID results do not trigger a send here; only the device-ID and OAID callbacks do.
     */
    @Override
    public void onRemoteIdGet(boolean bl, String str, String str1, String str2, String str3, String str4, String str5) {
    }
}
