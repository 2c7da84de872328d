/*
 * Blocks or unblocks a user through a signed form post and hands the parsed BlockResult to a
 * callback. The boolean argument chooses only the endpoint; both directions send the same
 * parameters: signing fields, user_id, partner, access token and site id. The reply's data object
 * fills a BlockInfo, and success, server failure, -2 parse errors and transport errors are routed
 * to the callback as in the other API classes.
 */
package com.bytedance.sdk.dp.proguard.api;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.proguard.account.AccountManager;
import com.bytedance.sdk.dp.proguard.builder.PostFormBuilder;
import com.bytedance.sdk.dp.proguard.callback.ResponseHandler;
import com.bytedance.sdk.dp.proguard.client.HttpClient;
import com.bytedance.sdk.dp.proguard.http.HttpRequest;
import com.bytedance.sdk.dp.proguard.http.HttpResponse;
import com.bytedance.sdk.dp.proguard.model.BlockInfo;
import com.bytedance.sdk.dp.proguard.partner.PartnerUtils;
import com.bytedance.sdk.dp.proguard.response.ErrorMessages;
import com.bytedance.sdk.dp.proguard.response.ResponseCallback;
import com.bytedance.sdk.dp.proguard.result.BlockResult;
import com.bytedance.sdk.dp.proguard.site.SiteManager;
import com.bytedance.sdk.dp.proguard.url.ApiUrls;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;

import java.util.HashMap;

import org.json.JSONObject;

import common.SpacerKt2;

public class UserBlockApi {

    public static BlockResult parseResponse(JSONObject source) {
        return parseBlockResponse(source);
    }

    /**
     * block=true posts to the block URL and block=false to the unblock URL, with identical
     * parameters in both cases.
     */
    public static void setBlocked(String userId, boolean block, ResponseCallback<BlockResult> callback) {
        PostFormBuilder request = HttpClient.newRequest()
                .url(block ? ApiUrls.getBlockUrl() : ApiUrls.getUnblockUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.generateSalt());
        request.params(buildBlockParams(userId)).enqueue(new ResponseHandler<String>() {
            @Override
            public void onFailure(HttpRequest request, int code, String message, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(code, message, null);
                }
            }

            @Override
            public void onSuccess(HttpRequest request, HttpResponse<String> response) {
                // The body is parsed whether or not a callback exists. A throwable from parsing or
                // from inside the caller's callback is reported as onFailure(-2, ..., null).
                try {
                    JSONObject json = JSON.build(response.body);
                    BlockResult apiResponse = parseResponse(json);
                    if (apiResponse.isSuccess()) {
                        if (callback != null) {
                            callback.onSuccess(apiResponse);
                        }
                    } else {
                        int statusCode = apiResponse.getCode();
                        String statusMessage = apiResponse.getMessage();
                        // The code-specific stock message replaces only an empty server message; a
                        // non-empty one is kept as is.
                        if (TextUtils.isEmpty(statusMessage)) {
                            statusMessage = ErrorMessages.getErrorMessage(statusCode);
                        }
                        if (callback != null) {
                            callback.onFailure(statusCode, statusMessage, apiResponse);
                        }
                    }
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.onFailure(-2, ErrorMessages.getErrorMessage(-2), null);
                    }
                }
            }
        });
    }

    /**
     * The map is built fresh on every call, so the nonce, timestamp and signature always belong
     * together and are never shared across requests.
     */
    private static HashMap<String, String> buildBlockParams(String userId) {
        final HashMap<String, String> params = new HashMap<>();

        String nonce = SignUtils.generateNonce();
        String timestamp = SpacerKt2.getTimestamp(1000L);
        String signature = SignUtils.generateSignature(
                new String[]{nonce, DevInfo.sSecureKey, timestamp});
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("user_id", userId);
        params.put("sdk_version", "5.1.1.0");
        params.put("partner", PartnerUtils.getPartner(null));
        params.put("access_token", AccountManager.getInstance().getAccessToken());
        params.put("siteid", SiteManager.getInstance().getSiteId());

        return params;
    }

    /**
     * Requires a non-null source because optJSONObject is called on it directly. In the enqueue
     * path, a null source throws inside the try and is reported as code -2.
     */
    private static BlockResult parseBlockResponse(JSONObject source) {
        BlockResult result = new BlockResult();
        result.setSource(source);

        JSONObject data = source.optJSONObject("data");
        BlockInfo info = new BlockInfo();
        // With no data object, the BlockInfo is still attached but keeps its field defaults.
        // Inside data, missing booleans read as false and missing strings as "".
        if (data != null) {
            info.create = data.optBoolean("create");
            info.description = data.optString("description");
            // The JSON key block is stored in info.blocked, and create, description and user_id
            // map to fields of the same name.
            info.blocked = data.optBoolean("block");
            info.userId = data.optString("user_id");
        }
        result.setBlockInfo(info);

        return result;
    }
}
