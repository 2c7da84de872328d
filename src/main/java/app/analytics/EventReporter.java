/*
 * Builds a single "launch_app" conversion event from device, app and click-attribution data, and
 * hands it to a background task for posting. The AppLog callbacks for device ID, OAID and remote
 * ID each call sendEvent with the context and event held in the public fields, so those fields
 * must be set before any callback fires. sendEvent keeps the work off the main thread, and
 * sendEventSync checks its inputs, builds the JSON and starts a BackgroundTask. The static posted
 * flag is shared by all instances, so once one call gets past the device-ID and context checks,
 * every later call returns at once.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ad.common.uaid.identity.UAIDDelegate;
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
import app.uaid.UaidInfo;
import app.uniqueid.AppUniqueId;
import app.util.ClickInfoReader;
import app.util.EventConfig;
import cashier.fingerprint.FingerprintJobHolder;
import tasks.BackgroundTask;

import org.json.JSONObject;

public final class EventReporter implements IOaidObserver, IDataObserver {

    public Context context;
    public ConfigCallback event;
    /**
     * Static, so an OAID loaded through any instance is seen by all of them. It stays null until
     * onOaidLoaded runs, and org.json's put with a null value leaves the "oaid" key out of the
     * header.
     */
    public static String oaid = null;
    /**
     * These hold the wall-clock millis of the OAID and device-ID callbacks. Each is sent as "0" if
     * its callback has not run before the event is built.
     */
    public long oaidCallbackTime;
    public long didCallbackTime ;
	/**
	 * When true, the header gains a "u_t" object that is fetched synchronously, with a wait of up
	 * to 5000 ms.
	 */
	public boolean uaidEnabled;
    /**
     * Static, and set only to true in this class, so once set, later calls on any instance return
     * early.
     */
    public static Boolean posted = false;


    /**
     * Callbacks can arrive on the main thread, where the work goes to a PushTask (code 5) on a new
     * thread. On any other thread, sendEventSync runs directly.
     */
    public void sendEvent(Context context, ConfigCallback event) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Thread thread = new Thread(new PushTask(this, context, event, 5));
            thread.start();
        } else {
            this.sendEventSync(context, event);
        }
    }

    /**
     * The event must be an AppConfig, because it is cast before the try block. An empty device ID
     * or a null context returns without setting posted, so a later callback can try again.
     */
    public void sendEventSync(Context context, ConfigCallback event) {
        synchronized (this) {
            Log.d("Convert:EventReporter", "try post event");
            if (posted) {
                return;
            }

            AppConfig appConfig = (AppConfig) event;
            String deviceId = appConfig.getDid();
            if (TextUtils.isEmpty(deviceId)) {
                Log.d("Convert:EventReporter", "did is empty");
                return;
            }

            if (context == null) {
                Log.d("Convert:EventReporter", "context is null");
                return;
            }

            // This is set before the payload is built, so an exception below still uses up the
            // single attempt.
            posted = true;

            try {
                String anpi;
                String userId = "";
                // If the getUserUniqueID API is blocked, user_unique_id stays an empty string.
                if (!appConfig.isApiBlocked("getUserUniqueID")) {
                    userId = appConfig.idStore.getUserUniqueId();
                }

                String appPackage = context.getPackageName();
                anpi = IPIDProvider.getClientAnpi();
                FingerprintJobHolder clickInfo = ClickInfoReader.readClickInfo(context);

                String clickId = (String)clickInfo.executor;
                ClickIdSource clickIdType = (ClickIdSource)clickInfo.lock;
                String clickIdTypeStr = null;
                if (clickIdType != null) {
                    clickIdTypeStr = clickIdType.name();
                }

                String clickIdNature = (String)clickInfo.futures;
                String openUdid = appConfig.getOpenUdid();

                // An empty open UDID, or one of exactly 20 characters, is replaced: by the Android
                // ID when the InitConfig allows it, otherwise by "". For example, a 20-character
                // value with Android ID disabled gives "open_udid": "".
                if (openUdid.isEmpty() || openUdid.length() == 20) {
                    InitConfig config = appConfig.getInitConfig();
                    if (config != null && config.isAndroidIdEnabled()) {
                        openUdid = EventConfig.getAndroidId(context);
                    } else {
                        openUdid = "";
                    }
                }

                String channel = (String)clickInfo.prefs;
                AppUniqueId appUid = AppUniqueIdHelper.getAppUniqueId(context, appConfig);

                JSONObject root = new JSONObject();
                JSONObject user = new JSONObject();
                user.put("user_unique_id", userId);
                root.put("user", user);
                JSONObject header = new JSONObject();
                header.put("app_package", appPackage);

                // A missing package entry drops only app_version; the rest of the header is still
                // built.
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
                header.put("memory",  String.valueOf(EncryptionTools.getMemoryInfo(context).totalMem));
                header.put("disk",  String.valueOf(EncryptionTools.getDiskTotalBytes()));
                header.put("boot_time_sec",  String.valueOf(EncryptionTools.getBootTime()));

                header.put("os_version", "" + Build.VERSION.SDK_INT);
                header.put("oaid", oaid);
                header.put("os_name", "android");
                header.put("app_channel", channel);
                header.put("click_id_source", clickIdTypeStr);
                header.put("click_id_nature", clickIdNature);
                header.put("pkg_info",  EncryptionTools.getZDataP(context));


                // The UAID info's string form is parsed back into a JSON object. This call can
                // block the thread for up to 5000 ms while the lock is held.
                if (uaidEnabled) {
                	UaidInfo uaidInfo = UAIDDelegate.INSTANCE.getUAIDInfoSync(context, 5000L);
                	header.put("u_t", new JSONObject(uaidInfo.toString()));
				}

                header.put("applog_sdk_version", AppLog.getSdkVersion());

                root.put("header", header);
                root.put("event_name", "launch_app");
                root.put("local_time", String.valueOf(System.currentTimeMillis()));
                root.put("sdk_init_time", String.valueOf(ConvertSdk.sdkInitTime));
                root.put("oaid_callback_time", String.valueOf(this.oaidCallbackTime));
                root.put("did_callback_time", String.valueOf(this.didCallbackTime));
                // Posting runs on its own thread, so the lock is released as soon as the request
                // body is ready.
                Thread thread = new Thread(new BackgroundTask(17, this, root));
                thread.start();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Convert:EventReporter", "create request params failed" + e.getMessage());
            }
        }
    }

    @Override
    public void onAbVidsChange(String abVids, String vids) {
    }

    /**
     * Records when the device ID arrived and tries to send. sendEventSync still drops the attempt
     * if the AppConfig's did is empty.
     */
    @Override
	public void onIdLoaded(String deviceId, String as, String installId) {
        Log.d("Convert:EventReporter", "onIdLoaded: ");
        this.didCallbackTime = System.currentTimeMillis();
        this.sendEvent(this.context, this.event);
    }

    /**
     * Stores the OAID in the shared static field, records the time and tries to send. An earlier
     * attempt that stopped only because the did was missing gets another chance here.
     */
    @Override
	public void onOaidLoaded(IOaidObserver.Oaid oaid) {
        Log.d("Convert:EventReporter", "onOaidLoaded: ");
        this.oaid = oaid.id;
        this.oaidCallbackTime = System.currentTimeMillis();
        this.sendEvent(this.context, this.event);
    }

    @Override
    public void onRemoteAbConfigGet(boolean j, JSONObject jSONObject) {
    }

    @Override
    public void onRemoteConfigGet(boolean j, JSONObject jSONObject) {
    }

    /**
     * Any remote-ID result also triggers a send attempt; the posted flag turns repeats into
     * no-ops.
     */
    @Override
    public void onRemoteIdGet(boolean bl, String str, String str1, String str2, String str3, String str4, String str5) {
        this.sendEvent(this.context, this.event);
    }
}
