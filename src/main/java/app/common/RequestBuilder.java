/*
 * Builds the common data attached to outgoing requests. It gathers device, app and identity values
 * into query parameters and appends them to URLs without overwriting parameters already present.
 * When config.encrypt is set, it also moves a URL's query into a compressed, encrypted tt_info
 * value. Values come from a passed JSON header or, when none is passed, from the config's stored
 * header. config.encrypt also decides the Content-Type header and whether a random key and IV go
 * into request bodies. Screen resolution and dpi are computed once and cached in static fields
 * shared by all instances.
 */
package app.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.bumptech.glide.d_2;
import com.bytedance.applog.encryptor.EncryptorUtil;
import com.bytedance.applog.store.kv.IKVStore;
import com.xiaomi.push.service.i0_2;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONObject;

import app.util.CommonUtils;
import encryption.Encryptor;
import monitor.queue.MessageQueueUtilsKt;
import request.Scene;
import settings.Defaults;

public final class RequestBuilder {
    /**
     * fillCommonParams reads each entry this way: b is the header key looked up, c_3 the query
     * name written, and d the expected type; for example "install_id" is sent as "iid" and
     * "app_version" as "version_name".
     */
    public static final i0_2[] PARAM_SPECS = new i0_2[] {
            new i0_2(10, "aid", "aid", String.class),
            new i0_2(10, "google_aid", "google_aid", String.class),
            new i0_2(10, "carrier", "carrier", String.class),
            new i0_2(10, "mcc_mnc", "mcc_mnc", String.class),
            new i0_2(10, "sim_region", "sim_region", String.class),
            new i0_2(10, "device_id", "device_id", String.class),
            new i0_2(10, "bd_did", "bd_did", String.class),
            new i0_2(10, "install_id", "iid", String.class),
            new i0_2(10, "clientudid", "clientudid", String.class),
            new i0_2(10, "app_name", "app_name", String.class),
            new i0_2(10, "app_version", "version_name", String.class),
            new i0_2(10, "version_code", "version_code", Integer.class),
            new i0_2(10, "manifest_version_code", "manifest_version_code", Integer.class),
            new i0_2(10, "update_version_code", "update_version_code", Integer.class),
            new i0_2(10, "sdk_version_code", "sdk_version_code", Integer.class),
    };
    public static final String[] AB_PARAM_KEYS = new String[] { "aid", "version_code", "ab_version", "iid", "device_platform"};
    public static final String[] TT_KEYS = new String[] { "tt_data", "device_platform"};
    /**
     * Only these query parameters stay readable in addTtInfo; the whole original query goes into
     * tt_info.
     */
    public static final String[] URI_PARAM_KEYS = new String[] { "aid", "app_version", "tt_data", "device_id"};
    public final AppConfig config;

    public RequestBuilder(AppConfig config) {
        this.config = config;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, so -1 gives "ff" and
     * 10 gives "0a". A null or empty array gives "".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * The header is "application/octet-stream;tt-data=<type>" when encrypting. The type defaults
     * to "a" unless the configured encryptor is a TypedEncryptor. Otherwise the header is plain
     * UTF-8 JSON.
     */
    public static void putContentType(HashMap<String, String> headerMap, AppConfig config) {
        String encryptType = "a";
        if (config.getEncryptorConfig() != null && config.getEncryptorConfig().getEncryptor() != null
                && config.getEncryptorConfig().getEncryptor() instanceof TypedEncryptor) {
            encryptType = ((TypedEncryptor) config.getEncryptorConfig().getEncryptor())
                    .encryptorType();
        }
        boolean encrypt = config.encrypt;
        headerMap.put("Content-Type",
                encrypt ? "application/octet-stream;tt-data=" + encryptType : "application/json; charset=utf-8");
    }

    /**
     * Does nothing unless encryption is on. If key generation fails, params are left without key
     * and iv and no error is raised.
     */
    public static void putKeyIv(AppConfig config, JSONObject params) {
        if (!config.encrypt) {
            return;
        }
        String[] keyIv = generateKeyAndIv();
        if (keyIv != null) {
            try {
                params.put("key", keyIv[0]);
                params.put("iv", keyIv[1]);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * A 128-bit AES key is 16 bytes, so its hex form must be 32 characters. Any exception or
     * length mismatch returns null instead of a pair.
     */
    public static String[] generateKeyAndIv() {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = new SecureRandom();
            kgen.init(128, sr);
            SecretKey skey = kgen.generateKey();
            String[] arr = new String[2];
            arr[0] = toHex(skey.getEncoded());

            // The IV here is 8 random bytes, giving 16 hex characters, not a full AES block.
            byte[] iv = new byte[8];
            sr.nextBytes(iv);
            arr[1] = toHex(iv);
            if (!TextUtils.isEmpty(arr[0])
                    && arr[0].length() == 32
                    && !TextUtils.isEmpty(arr[1])
                    && arr[1].length() == 16) {
                return arr;
            }
        } catch (Throwable ignored) {}

        return null;
    }

    /**
     * With a header object, the value is cast to type. A failed cast is reported with code 11, and
     * a missing value, failed cast or null type falls back to defValue.
     */
    public Object getValue(JSONObject json, String key, Object defValue, Class<?> type) {
        Object value = null;
        if (json == null) {
            // Without a header object, the value comes from the stored header
            if (!config.isApiBlocked("getHeaderValue")) {
                HeaderSource source = config.headerSource;
                value = source.engine.store.getValue(source.header, key, defValue, type);
            }
        } else {
            Object v = json.opt(key);
            if (v != null && type != null) {
                try {
                    value = type.cast(v);
                } catch (Throwable e) {
                    config.logger.reportError(11, e, "Cast type failed.");
                }
            }
            if (value == null) {
                value = defValue;
            }
        }
        return value;
    }

    public String addTtInfo(String params) {
        if (TextUtils.isEmpty(params)) {
            return params;
        }
        if (!config.encrypt) {
            return params;
        }

        Uri uri = Uri.parse(params);
        String originQuery = uri.getEncodedQuery();
        ArrayList<Pair<String, String>> reserves = new ArrayList<>();
        for (String name: URI_PARAM_KEYS) {
            String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                reserves.add(new Pair<>(name, value));
            }
        }

        Uri.Builder builder = uri.buildUpon();
        // The query is cleared so that only the kept keys are re-added. This keeps the original
        // values from appearing twice, in plain form and in tt_info.
        builder.clearQuery();
        for (Pair<String, String> pair : reserves) {
            builder.appendQueryParameter(pair.first, pair.second);
        }

        byte[] value = gzipEncrypt(originQuery);
        // Flag 8 is Base64.URL_SAFE, so the encoded bytes can sit in a query value.
        byte[] encode = Base64.encode(value, 8);
        builder.appendQueryParameter("tt_info", new String(encode));

        return builder.build().toString();
    }

    /**
     * Returns url unchanged when there is no context or the url is empty. Otherwise it adds the
     * common parameters.
     */
    public String buildUrl(
            JSONObject header, String url, boolean abParams, Scene scene) {
        if (config.context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon();
        HashMap<String, String> params = new HashMap<>();
        fillCommonParams(header, abParams, params, scene);
        for (Map.Entry<String, String> entry: params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // Parameters already in the URL win over computed ones, and empty computed values are
            // skipped.
            if (!names.contains(name)
                    && !TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(name, entry.getValue());
            }
        }

        return builder.build().toString();
    }

    /**
     * Fills result with query parameters for the given scene. It returns without changes if
     * context, result or scene is null. Later puts overwrite earlier ones with the same key.
     */
    public void fillCommonParams(
            JSONObject header, boolean abParams, Map<String, String> result, Scene scene) {
        Context context = config.context;
        if (context == null || result == null || scene == null) {
            return;
        }
        // The current time in milliseconds, so each request carries a fresh value.
        result.put("_rticket", String.valueOf(System.currentTimeMillis()));

        result.put("device_platform", "android");
        if (abParams) {
            result.put("ssmix", "a");
        }

        String resolution = getResolution(context);
        if (!TextUtils.isEmpty(resolution)) {
            result.put("resolution", resolution);
        }

        // -1 marks the cached density as not yet read. After the first read, every later call
        // reuses the static value.
        int dpi = MessageQueueUtilsKt.sLastQueueSize;
        if (dpi == -1) {
            dpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
            MessageQueueUtilsKt.sLastQueueSize = dpi;
        }
        if (dpi > 0) {
            result.put("dpi", String.valueOf(dpi));
        }

        result.put("device_type", Build.MODEL);
        result.put("device_brand", Build.BRAND);
        result.put("language", context.getResources().getConfiguration().locale.getLanguage());
        result.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        String osVersion = Build.VERSION.RELEASE;
        // Long release strings are cut to 10 characters, e.g. "12.1.0.beta-x" becomes
        // "12.1.0.bet".
        if (osVersion != null && osVersion.length() > 10) {
            osVersion = osVersion.substring(0, 10);
        }
        result.put("os_version", osVersion);

        String ac = CommonUtils.getNetworkName(context, false);
        if (!TextUtils.isEmpty(ac)) {
            result.put("ac", ac);
        }
        // Null values are skipped. Non-null values are sent with toString, so Integer entries such
        // as version_code become decimal text.
        for (int i = 0; i < PARAM_SPECS.length; i++) {
            String key = (String) PARAM_SPECS[i].b;
            Object value = getValue(header, key, null, (Class) PARAM_SPECS[i].d);
            if (value != null) {
                result.put((String) PARAM_SPECS[i].c_3, value.toString());
            }
        }

        // A non-empty tweaked_channel takes precedence over channel. If both are empty, no channel
        // is sent.
        String channel = (String) getValue(header, "tweaked_channel", "", String.class);
        if (TextUtils.isEmpty(channel)) {
            channel = (String) getValue(header, "channel", "", String.class);
        }
        if (!TextUtils.isEmpty(channel)) {
            result.put("channel", channel);
        }
        String cdid = (String) getValue(header, "cdid", null, String.class);
        if (!TextUtils.isEmpty(cdid)) {
            result.put("cdid", cdid);
        }
        // firstCreate is true outright when d_2.c_3 is set. Otherwise it comes from the stored
        // "_install_started_v2" flag, which defaults to false.
        boolean firstCreate = d_2.c_3
                ? true
                : ((IKVStore) d_2.d.b(context)).getBoolean("_install_started_v2", false);
        List items = Defaults.items;
        // For registration, mac_address and uuid are added only when firstCreate is true, and uuid
        // must also pass isValidUdid. aliyun_uuid is added for every registration.
        if (scene == Scene.REGISTER) {
            if (firstCreate) {
                String mac = (String) getValue(header, "mc", null, String.class);
                String udid = (String) getValue(header, "udid", null, String.class);
                if (!TextUtils.isEmpty(mac)) {
                    result.put("mac_address", mac);
                }
                if (HttpMethodsKt.isValidUdid(udid)) {
                    result.put("uuid", udid);
                }
            }
            String aliyunUuid = (String) getValue(header, "aliyun_uuid", null, String.class);
            if (!TextUtils.isEmpty(aliyunUuid)) {
                result.put("aliyun_uuid", aliyunUuid);
            }
        }
        // build_serial is sent in every scene, while openudid below is sent only for REGISTER.
        String serial = (String) getValue(header, "build_serial", null, String.class);
        if (!TextUtils.isEmpty(serial)) {
            result.put("build_serial", serial);
        }
        if (scene == Scene.REGISTER) {
            String openudid = (String) getValue(header, "openudid", null, String.class);
            if (!TextUtils.isEmpty(openudid)) {
                result.put("openudid", openudid);
            }
        }
    }

    /**
     * Returns width*height in pixels, e.g. "1080*2340", and caches it in a static field. If either
     * dimension is 0, nothing is cached and the empty or null tag is returned, so the next call
     * tries again.
     */
    private String getResolution(Context context) {
        String tag = MessageQueueUtilsKt.sTag;
        if (TextUtils.isEmpty(tag)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int wid = dm == null ? 0 : dm.widthPixels;
            dm = context.getResources().getDisplayMetrics();
            int hei = dm == null ? 0 : dm.heightPixels;
            if (wid > 0 && hei > 0) {
                tag = wid + "*" + hei;
                MessageQueueUtilsKt.sTag = tag;
            }
        }
        return tag;
    }

    /**
     * When encryption is on, the UTF-8 text is gzipped and then encrypted. When it is off, the raw
     * UTF-8 bytes are returned.
     */
    public byte[] gzipEncrypt(String value) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8 * 1024);
        GZIPOutputStream gos = null;
        try {
            if (config.encrypt) {
                gos = new GZIPOutputStream(bos);
                gos.write(value.getBytes("UTF-8"));
            } else {
                bos.write(value.getBytes("UTF-8"));
            }
        } catch (Throwable e) {
            List<String> tag = Collections.singletonList("EncryptUtils");
            // After a failure the method still continues, using whatever bytes reached the buffer.
            config.logger.error(tag, "Convert string to bytes failed", e);
        } finally {
            // Closing the gzip stream writes its trailer into bos. That must happen before
            // toByteArray, or the compressed data would be incomplete.
            HttpMethodsKt.closeQuietly(gos);
        }
        byte[] bytes = bos.toByteArray();

        if (!config.encrypt) {
            return bytes;
        }
        byte[] encrypt;
        // A configured encryptor takes priority. EncryptorUtil is used only when none is set.
        if (config.getEncryptorConfig() != null && config.getEncryptorConfig().getEncryptor() != null) {
            Encryptor encryptor = config.getEncryptorConfig().getEncryptor();
            encrypt = encryptor.encrypt(bytes, bytes.length);
        } else {
            encrypt = EncryptorUtil.encrypt(bytes, bytes.length);
        }
        return encrypt;
    }
}
