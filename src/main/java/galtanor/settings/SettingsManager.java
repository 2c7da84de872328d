/*
 * Holds remote settings as strings in the SharedPreferences file cj_pay_new_settings behind a
 * lazily created singleton, opening the file once SdkConfig2.appContext is set. fetchSettings
 * sends device and app details plus the last settings_time with a SettingsCallback. saveSettings
 * and reportSettingsDiff both read a response's data.settings object: one stores each key, the
 * other reports keys whose values differ from the stored ones. Static getters parse stored JSON
 * into config beans cached in static fields. The riskService DataReporter is used to fetch a risk
 * token, waiting by polling, and to upload error logs.
 */
package galtanor.settings;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import app.push3.ResponseReporter;

import app.riskcheck.RiskRequest;

import app.riskcheck.RiskResult;

import app.tracking.GaltaNorCallBackCenter;

import app.tracking.MultiTypeHolder;

import app.tracking.SdkConfig2;

import app.util.CommonUtils;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.android.ttcjpaysdk.base.service.bean.ReuseHostDomain;
import com.android.ttcjpaysdk.base.service.bean.WebViewCommonConfig;
import com.android.ttcjpaysdk.base.settings.bean.BrandPromotion;
import com.android.ttcjpaysdk.base.settings.bean.CJPayLoadingConfig;
import com.android.ttcjpaysdk.base.settings.bean.CJPayMigrateToLynxSchemas;
import com.bytedance.sdk.empay.proguard.util.d_2;

import callback.CallbackListener;

import scope.ScopeFactory;

import tasks.BackgroundTask;

import cashier.CashierStyleManager;

import datareport.DataReporter;

import bitmap.BitmapPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager extends PreLoginListener
        implements CallbackListener, CashierStyleManager, BitmapPool {
    public static SettingsManager instance = null;
    /**
     * Stays null while SdkConfig2.appContext is null; until then reads give "" and writes are
     * dropped.
     */
    public static SharedPreferences sharedPrefs = null;
    /**
     * Filled by getBrandPromotion on first use and not re-read from the store by it afterwards, so
     * later saveSettings calls don't change it.
     */
    public static BrandPromotion brandPromotion = null;
    public static SettingsManager secondaryInstance;
	public static ReuseHostDomain reuseHostDomain;
	public static CJPayMigrateToLynxSchemas migrateLynxSchemas;
    public static CJPayLoadingConfig loadingConfig;
	public static WebViewCommonConfig webViewConfig;
    /**
     * Must be set before fetchRiskToken or isLogCollectSuccess runs; both dereference it without a
     * null fallback.
     */
    public static DataReporter riskService;
    /**
     * Serialises fetchRiskToken calls, which all share the static DataReporter.reportResult slot.
     */
    private static final Object riskTokenLock = new Object();
	
    /**
     * Double-checked creation under the class lock; sharedPrefs is opened here only if a context
     * already exists, otherwise getPrefs opens it later.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                    if (SdkConfig2.appContext != null) {
                        try {
                            sharedPrefs = SdkConfig2.appContext.getSharedPreferences("cj_pay_new_settings", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return instance;
    }
	
	
	/**
	 * Always prefixes "&", so the first parameter follows the "?" as "?&caller_name=newcjpaysdk".
	 * Only the value is URI-encoded; the name is appended as is, e.g. ("os_api", "33") adds
	 * "&os_api=33".
	 */
	public static void appendParam(StringBuffer stringBuffer, String str, String str2) {
        stringBuffer.append("&" + str);
        stringBuffer.append("=" + android.net.Uri.encode(str2));
    }

    // Reports the fetched settings keys whose value differs from the stored one
    public static void reportSettingsDiff(SettingsManager settingsManager, JSONObject jSONObject) {
        // Does nothing unless settings_flag is stored as "true". To find differences it must run
        // before saveSettings stores the same response, or every value would already match.
        if (!"true".equals(settingsManager.getSetting("settings_flag"))) {
            return;
        }
        JSONObject jSONObject2;
        ArrayList arrayList = new ArrayList();
        try {
            // getJSONObject throws instead of returning null when "data" is absent; the catch
            // below then leaves the list empty and nothing is reported.
            if (jSONObject.getJSONObject("data") == null) {
                return;
            }
            JSONObject optJSONObject = jSONObject.getJSONObject("data").optJSONObject("settings");
            if (optJSONObject == null) {
                return;
            }
            Iterator<String> keys = optJSONObject.keys();
            while (keys.hasNext()) {
                String str2 = keys.next();
                // Compares string forms, so a fetched integer 1 matches a stored "1", while a key
                // never stored reads as "" and counts as changed.
                if (!settingsManager.getSetting(str2).equals(optJSONObject.opt(str2).toString())) {
                    arrayList.add(str2);
                }
            }
        } catch (Throwable th) {
        }
        int size = arrayList.size();
        if (size > 0) {
            // Sorting makes the reported list independent of the order in which keys arrive.
            Collections.sort(arrayList);
            try {
                jSONObject2 = new JSONObject();
                JSONObject jSONObject3 = new JSONObject();
                jSONObject2.put("newcjpaysdk_settings_diff_keys", arrayList.toString());
                jSONObject3.put("newcjpaysdk_settings_diff_count", size);
                GaltaNorCallBackCenter.getInstance().onMonitor(jSONObject2, jSONObject3, new JSONObject());
            } catch (Exception e) {
            }
            // The list is also passed on under a name built from "newcjpaysdk_settings_diff_keys_"
            // and the same d_2.d value that fetchSettings sends as version_code.
            com.bytedance.sdk.empay.proguard.r.a_2.a(androidx.compose.material.a_2.C("newcjpaysdk_settings_diff_keys_", String.valueOf(d_2.d(SdkConfig2.appContext))), arrayList.toString(), false);
        }
    }

    /**
     * Returns "" when the preferences can't be opened or the key was never saved.
     */
    public static String getHostDomain() {
        String str = "";
        if (getPrefs() != null) {
            str = getPrefs().getString("galtanor_host_domain", "");
        }
        return str;
    }

	/**
	 * Locks the same monitor that the synchronized saveSetting and getSetting use, so the batch
	 * isn't interleaved with other reads or writes on this manager. A missing "data" throws and is
	 * swallowed, storing nothing.
	 */
	public static void saveSettings(SettingsManager settingsManager, JSONObject jSONObject) {
        synchronized (settingsManager) {
            try {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                if (jSONObject2 != null) {
                    JSONObject optJSONObject = jSONObject2.optJSONObject("settings");
                    if (optJSONObject != null) {
                        // all_settings keeps the whole settings object as one JSON string, and
                        // each key is also stored on its own below; settings_time defaults to "".
                        settingsManager.saveSetting("settings_time", jSONObject2.optString("settings_time", ""));
                        settingsManager.saveSetting("all_settings", jSONObject2.optString("settings"));
                        Iterator<String> keys = optJSONObject.keys();
                        while (keys.hasNext()) {
                            String str = keys.next();
                            Object opt = optJSONObject.opt(str);
                            // Values are stored via toString, so numbers and booleans become
                            // strings such as "1" or "true".
                            if (opt != null) {
                                settingsManager.saveSetting(str, opt.toString());
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A missing key reads as "", which fails to parse, so the empty object built first is
     * returned.
     */
    public static JSONObject getAbSettingsLibra() {
        JSONObject jSONObject = new JSONObject();
        try {
            return new JSONObject(getInstance().getSetting("ab_settings_libra"));
        } catch (JSONException e) {
            e.printStackTrace();
            return jSONObject;
        }
    }

    /**
     * Reads vip_tag directly from the preferences; an absent tag ("" fails to parse) or a missing
     * is_vip field gives false.
     */
    public static boolean isVip() {
        try {
            String str = "";
            if (getPrefs() != null) {
                str = getPrefs().getString("vip_tag", str);
            }
            return new JSONObject(str).optBoolean("is_vip", false);
        } catch (JSONException e) {
            return false;
        }
    }
	
	/**
	 * The default assigned first is replaced by the parse result. If parsing throws, the field
	 * keeps that default and later calls return it without retrying, while this call returns a
	 * separate new default.
	 */
	public static CJPayLoadingConfig getLoadingConfig() {
        try {
            if (loadingConfig == null) {
                CJPayLoadingConfig galtaNorLoadingConfig = new CJPayLoadingConfig();
                loadingConfig = galtaNorLoadingConfig;
                loadingConfig = (CJPayLoadingConfig) CommonUtils.parseJsonToObject(new JSONObject(getInstance().getSetting("galtanor_loading_config")), CJPayLoadingConfig.class);
            }
            return loadingConfig;
        } catch (Exception e2) {
            e2.printStackTrace();
            return new CJPayLoadingConfig();
        }
    }
	
	public static BrandPromotion getBrandPromotion() {
        if (brandPromotion == null) {
            BrandPromotion brandPromotion2 = new BrandPromotion();
            brandPromotion = brandPromotion2;
            try {
                // On a JSONException the field keeps the default assigned above, so parsing is not
                // tried again.
                brandPromotion = (BrandPromotion) CommonUtils.parseJsonToObject(new JSONObject(getInstance().getSetting("ab_settings")).optJSONObject("ab_brand_promotion"), BrandPromotion.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return brandPromotion;
    }

    /**
     * Copies the request into a DataReportRequest with bizType "1", runs
     * BackgroundTask(riskService, request, 2) on a new thread, and polls the shared result slot.
     * Returns null when no result arrives, either because dataReportService is null and no thread
     * starts or because the wait runs out.
     */
    public RiskResult fetchRiskToken(RiskRequest riskInput) throws InterruptedException {
        DataReportRequest dataReportRequest = new DataReportRequest();
        dataReportRequest.os = riskInput.os;
        dataReportRequest.rpcVersion = riskInput.rpcVersion;
        dataReportRequest.bizType = "1";
        dataReportRequest.bizData = new HashMap();
        dataReportRequest.bizData.put("apdid", riskInput.apdid);
        dataReportRequest.bizData.put("apdidToken", riskInput.apdidToken);
        dataReportRequest.bizData.put("umidToken", riskInput.umidToken);
        dataReportRequest.bizData.put("dynamicKey", riskInput.dynamicKey);
        dataReportRequest.deviceData = (Map) riskInput.deviceData;
        DataReporter riskService2 = riskService;
        DataReportResult dataReportResult;
        synchronized (riskTokenLock) {
            // Cleared first so that a result left by an earlier call isn't taken as this call's
            // answer.
            DataReporter.reportResult = null;
            if (riskService2.dataReportService != null) {
                new Thread(new BackgroundTask(riskService2, dataReportRequest, 2)).start();
                // Poll for up to 300 seconds until the report thread stores a result
                for (int i = 300000; DataReporter.reportResult == null && i >= 0; i -= 50) {
                    // The counter falls from 300000 to 0 in steps of 50, giving at most 6001
                    // sleeps of 50 ms.
                    Thread.sleep(50);
                }
            }
            dataReportResult = DataReporter.reportResult;
        }
        // Defaults hold when resultData is null; apdid and the other map-backed fields then stay
        // unset.
        RiskResult riskResult = new RiskResult();
        riskResult.success = false;
        riskResult.resultCode = "";
        riskResult.apseDegrade = "";
        if (dataReportResult != null) {
            riskResult.success = dataReportResult.success.booleanValue();
            riskResult.resultCode = dataReportResult.resultCode;
            Map<String, String> map = dataReportResult.resultData;
            if (map != null) {
                riskResult.apdid = map.get("apdid");
                riskResult.apdidToken = map.get("apdidToken");
                riskResult.dynamicKey = map.get("dynamicKey");
                riskResult.timeInterval = map.get("timeInterval");
                riskResult.webrtcUrl = map.get("webrtcUrl");
                riskResult.extra = "";
                String str = map.get("drmSwitch");
                // Only characters 0 and 2 are used: "abc" gives drmSwitchFirst "a" and
                // drmSwitchSecond "c", while "ab" sets only the first.
                if (ScopeFactory.isNotBlank(str)) {
                    if (str.length() > 0) {
                        riskResult.drmSwitchFirst = "" + str.charAt(0);
                    }
                    if (str.length() >= 3) {
                        riskResult.drmSwitchSecond = "" + str.charAt(2);
                    }
                }
                // apseDegrade stays "" unless the key is present; a present key mapped to null
                // sets null.
                if (map.containsKey("apse_degrade")) {
                    riskResult.apseDegrade = map.get("apse_degrade");
                }
            }
            return riskResult;
        }
        return null;
    }
	

    /**
     * The reply goes to a new SettingsCallback bound to this manager; an empty map is passed with
     * the URL.
     */
    public void fetchSettings() {
        MultiTypeHolder.getInstance().applyAppInfo("com.android.ttcjpaysdk.base.settings");
        StringBuffer stringBuffer = new StringBuffer("https://is.snssdk.com/service/settings/v3/?");
        appendParam(stringBuffer, "caller_name", "newcjpaysdk");
        appendParam(stringBuffer, "device_id", SdkConfig2.deviceId);
        appendParam(stringBuffer, "app_id", SdkConfig2.hostAid);
        appendParam(stringBuffer, "version_code", String.valueOf(d_2.d(SdkConfig2.appContext)));
        appendParam(stringBuffer, "device_platform", "android");
        appendParam(stringBuffer, "sdk_version_code", d_2.g());
        try {
            // Any exception while reading the build fields falls back to "0", so the parameter is
            // still sent.
            appendParam(stringBuffer, "os_version", String.valueOf(Build.VERSION.RELEASE));
        } catch (Exception unused) {
            appendParam(stringBuffer, "os_version", "0");
        }
        try {
            appendParam(stringBuffer, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception unused2) {
            appendParam(stringBuffer, "os_api", "0");
        }
        appendParam(stringBuffer, "device_model", String.valueOf(Build.MODEL));
        appendParam(stringBuffer, "device_brand", Build.MANUFACTURER.toLowerCase());
        String setting = getSetting("settings_time");
        try {
            // Sent only if it parses as a positive long: "12345" is sent as is, while "", "0",
            // "-5" or "abc" (NumberFormatException) send "0".
            if (!TextUtils.isEmpty(setting) && Long.parseLong(setting) > 0) {
                appendParam(stringBuffer, "settings_time", setting);
            } else {
                appendParam(stringBuffer, "settings_time", "0");
            }
        } catch (Exception unused3) {
            appendParam(stringBuffer, "settings_time", "0");
        }
        SettingsCallback settingsCallback = new SettingsCallback(this);
        HashMap hashMap = new HashMap();
        ResponseReporter.request(stringBuffer.toString(), hashMap, settingsCallback, false);
    }
	
	/**
	 * apply() updates the in-memory preferences at once and writes to disk asynchronously; with no
	 * store the value is silently dropped.
	 */
	public synchronized void saveSetting(String str, String str2) {
        if (getPrefs() != null) {
            getPrefs().edit().putString(str, str2).apply();
        }
    }

    /**
     * A missing key and an unopened store both give "", which reportSettingsDiff relies on when it
     * calls equals on the result.
     */
    public synchronized String getSetting(String str) {
        return getPrefs() != null ? getPrefs().getString(str, "") : "";
    }

    public static SharedPreferences getPrefs() {
        // Retried on every call while null, so settings become available once
        // SdkConfig2.appContext is set, even if getInstance ran without a context; mode 0 is
        // private mode.
        if (sharedPrefs == null && SdkConfig2.appContext != null) {
            try {
                sharedPrefs = SdkConfig2.appContext.getSharedPreferences("cj_pay_new_settings", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sharedPrefs;
    }
	
	
	@Override
    public void trimMemory(int level) {
    }
	
	@Override
    public void clearMemory() {
    }

	@Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        // Same as createBitmap: a new bitmap every time.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        // recycle frees the pixel memory, so the caller must not draw or read this bitmap
        // afterwards.
        bitmap.recycle();
    }
	
    /**
     * Returns true only when the log isn't blank, bugTrackService exists and its reply holds
     * "success": true. A failure inside logCollect is swallowed and gives false; a null
     * riskService throws NullPointerException, and a reply without a boolean success field throws
     * instead of returning false.
     */
    public boolean isLogCollectSuccess(String errLog) {
        boolean isLogCollectSuccess = false;
        try {
            DataReporter dataReporter = riskService;
            Objects.requireNonNull(dataReporter);

            if (!ScopeFactory.isBlank(errLog) && dataReporter.bugTrackService != null) {
                String uploadResultsJson = null;

                try {
                	uploadResultsJson = dataReporter.bugTrackService.logCollect(ScopeFactory.formatLog(errLog));
                }  catch (Throwable e) {
                }

                if (!ScopeFactory.isBlank(uploadResultsJson)) {
                    isLogCollectSuccess = (Boolean) new JSONObject(uploadResultsJson).get("success");
                }
            }
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw lets the method end here without a return
            // value.
            throw sneakyThrow(e);
        }
        return isLogCollectSuccess;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown
        // unchanged even though T is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
    
	
}
