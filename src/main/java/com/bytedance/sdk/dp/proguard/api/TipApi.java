/*
 * Requests the refresh tip over a signed form post and hands the parsed TipResult to the caller.
 * The request parameters combine the signing fields, account and site values with several device
 * and network descriptors. The reply's data object fills a FollowTip with a count and tip text,
 * and req_id is copied only when it is non-empty. The success, server-failure, -2 parse-error and
 * transport-failure routing matches the other API classes, except that the body is parsed even
 * when no callback is given.
 */
package com.bytedance.sdk.dp.proguard.api;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.proguard.account.AccountManager;
import com.bytedance.sdk.dp.proguard.callback.ResponseHandler;
import com.bytedance.sdk.dp.proguard.client.HttpClient;
import com.bytedance.sdk.dp.proguard.http.HttpRequest;
import com.bytedance.sdk.dp.proguard.http.HttpResponse;
import com.bytedance.sdk.dp.proguard.model.FollowTip;
import com.bytedance.sdk.dp.proguard.partner.PartnerUtils;
import com.bytedance.sdk.dp.proguard.response.ErrorMessages;
import com.bytedance.sdk.dp.proguard.response.ResponseCallback;
import com.bytedance.sdk.dp.proguard.result.TipResult;
import com.bytedance.sdk.dp.proguard.site.SiteManager;
import com.bytedance.sdk.dp.proguard.url.ApiUrls;
import com.bytedance.sdk.dp.proguard.vod.VodVersion;
import com.bytedance.sdk.dp.utils.DeviceInfo2;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import common.SpacerKt2;

public class TipApi {

    /**
     * Delegates to parseTip.
     */
    public static TipResult parseResponse(JSONObject source) {
        return parseTip(source);
    }

    public static void fetchTip(ResponseCallback<TipResult> callback) {
        HttpClient.newRequest()
                .url(ApiUrls.getRefreshTipUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.generateSalt())
                .params(buildCommonParams())
                .enqueue(new ResponseHandler<String>() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<String> response) {
                        // Parsing runs even with a null callback, and each callback call is
                        // guarded on its own. Any throwable, including one raised inside the
                        // caller's onSuccess, ends up as code -2 with a null result.
                        try {
                            JSONObject json = JSON.build(response.body);
                            final TipResult apiResponse = parseResponse(json);

                            if (apiResponse.isSuccess()) {
                                if (callback != null) {
                                    callback.onSuccess(apiResponse);
                                }
                            } else {
                                int code = apiResponse.getCode();
                                String message = apiResponse.getMessage();
                                // An empty server message is swapped for the stock text for that
                                // code. For example, code 7 with message "" is reported as (7,
                                // ErrorMessages.getErrorMessage(7), result).
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getErrorMessage(code);
                                }
                                if (callback != null) {
                                    callback.onFailure(code, message, apiResponse);
                                }
                            }
                        } catch (Throwable throwable) {
                            if (callback != null) {
                                callback.onFailure(-2, ErrorMessages.getErrorMessage(-2), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, int code, String message,
                                          Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(code, message, null);
                        }
                    }
                });
    }

    /**
     * Covers the same signing, partner, token and site fields as CommentApi's builder, plus
     * os_version, vod_version, type, os, ac, dt and os_api. All of these are built fresh per call,
     * so the timestamp is never reused.
     */
    private static Map<String, String> buildCommonParams() {
        final Map<String, String> params = new HashMap<>();

        final String nonce = SignUtils.generateNonce();
        final String timestamp = SpacerKt2.getTimestamp(1000L);
        final String signature = SignUtils.generateSignature(
                new String[]{nonce, DevInfo.sSecureKey, timestamp});

        final String accessToken = AccountManager.getInstance().getAccessToken();
        final String partner = PartnerUtils.getPartner(null);
        final String sdkVersion = "5.1.1.0";

        params.put("partner", partner);
        params.put("access_token", accessToken);
        params.put("os_version", DeviceInfo2.getOsVersion());
        params.put("sdk_version", sdkVersion);
        params.put("vod_version", VodVersion.getVersion());
        // The device type value is turned into text by concatenating it with "", so an int 2 is
        // sent as "2".
        params.put("type", DeviceInfo2.getDeviceType(InnerManager.getContext()) + "");
        params.put("os", "Android");
        params.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        params.put("dt", DeviceInfo2.getDeviceModel());
        // SDK_INT is sent as decimal text, for example API level 30 becomes "30".
        params.put("os_api", Build.VERSION.SDK_INT + "");

        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("siteid", SiteManager.getInstance().getSiteId());

        return params;
    }

    /**
     * The result always gets a FollowTip attached, even when data is absent, so callers see a tip
     * object holding its defaults rather than null.
     */
    private static TipResult parseTip(JSONObject json) {
        final TipResult result = new TipResult();
        result.setSource(json);
        final FollowTip tip = new FollowTip();
        result.setTip(tip);

        final JSONObject data = JSON.getJsonObject(json, "data");
        if (data != null) {
            final String reqId = JSON.getString(data, "req_id");
            // With an empty or missing req_id, setReqId is never called and the result keeps its
            // own default.
            if (!TextUtils.isEmpty(reqId)) {
                result.setReqId(reqId);
            }
            tip.setCount(JSON.getInt(data, "count"));
            tip.setTip(JSON.getString(data, "tip"));
        }

        return result;
    }
}
