/*
 * Sends signed form posts that create or delete a comment and turns each JSON reply into a result
 * object for the caller's callback. Each request carries a fresh nonce, timestamp and signature,
 * plus partner, access token and site id from buildCommonParams, and then the fields for that
 * action. When a reply arrives, its body is parsed. A success goes to onSuccess. A server-side
 * failure goes to onFailure with the server's code, its message (or a looked-up one when empty)
 * and the parsed result. Transport errors pass through with a null result, and any throwable while
 * handling a reply becomes code -2.
 */
package com.bytedance.sdk.dp.proguard.api;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.proguard.account.AccountManager;
import com.bytedance.sdk.dp.proguard.callback.ResponseHandler;
import com.bytedance.sdk.dp.proguard.client.HttpClient;
import com.bytedance.sdk.dp.proguard.http.HttpRequest;
import com.bytedance.sdk.dp.proguard.http.HttpResponse;
import com.bytedance.sdk.dp.proguard.partner.PartnerUtils;
import com.bytedance.sdk.dp.proguard.response.ErrorMessages;
import com.bytedance.sdk.dp.proguard.response.ResponseCallback;
import com.bytedance.sdk.dp.proguard.result.CommentResult;
import com.bytedance.sdk.dp.proguard.result.DeleteResult;
import com.bytedance.sdk.dp.proguard.site.SiteManager;
import com.bytedance.sdk.dp.proguard.url.ApiUrls;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import common.SpacerKt2;

public class CommentApi {

    /**
     * Delegates to parseCommentData, so a null source gives an empty CommentResult instead of
     * throwing.
     */
    public static CommentResult parseCommentResponse(JSONObject source) {

        return parseCommentData(source);
    }

    /**
     * itemId is turned into a string with toString() while the params are built, so a null itemId
     * throws NullPointerException before anything is enqueued. With a null callback the request is
     * still sent, but the reply is never parsed.
     */
    public static void createComment(Long itemId, String commentText, ResponseCallback<CommentResult> callback) {
        HttpClient.newRequest()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.generateSalt())
                .url(ApiUrls.getCommentCreateUrl())
                .params(buildCreateParams(itemId, commentText))
                .enqueue(new ResponseHandler<String>() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<String> response) {
                        if (callback != null) {
                            // The catch also wraps the calls into the caller's callback, so a
                            // throwable raised inside callback.onSuccess is reported as a second
                            // call, onFailure(-2, ..., null).
                            try {
                                JSONObject json = JSON.build(response.body);
                                final CommentResult apiResponse =
                                        parseCommentResponse(json);
                                if (apiResponse.isSuccess()) {
                                    callback.onSuccess(apiResponse);
                                } else {
                                    int code = apiResponse.getCode();
                                    String message = apiResponse.getMessage();

                                    // Only an empty server message is replaced. For example, code
                                    // 5 with message "" reaches the caller as (5,
                                    // ErrorMessages.getErrorMessage(5), result), while a non-empty
                                    // message is passed through untouched.
                                    if (TextUtils.isEmpty(message)) {
                                        message = ErrorMessages.getErrorMessage(code);
                                    }
                                    callback.onFailure(code, message, apiResponse);
                                }
                            } catch (Throwable throwable) {
                                callback.onFailure(-2, ErrorMessages.getErrorMessage(-2), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, int code, String message,
                                          Throwable throwable) {

                        if (callback != null) {
                            // The HTTP layer's code and message are forwarded unchanged, and no
                            // parsed result exists, so the third argument is null. The throwable
                            // is not passed on.
                            callback.onFailure(code, message, null);
                        }
                    }
                });
    }

    /**
     * The item id goes out under the key group_id, and the comment text is sent as given, even if
     * null.
     */
    private static Map<String, String> buildCreateParams(Long groupId, String commentText) {
        final HashMap<String, String> params = buildCommonParams();
        params.put("group_id", groupId.toString());
        params.put("text", commentText);
        return params;
    }

    /**
     * The nonce and timestamp placed in the map are the same values fed to the signature in the
     * order nonce, DevInfo.sSecureKey, timestamp, so each request must build a new map rather than
     * reuse one.
     */
    private static HashMap<String, String> buildCommonParams() {
        final HashMap<String, String> params = new HashMap<>();

        String nonce = SignUtils.generateNonce();
        String timestamp = SpacerKt2.getTimestamp(1000L);
        String signature = SignUtils.generateSignature(
                new String[]{nonce, DevInfo.sSecureKey, timestamp});
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);

        // HashMap accepts null values, so a null partner, access token or site id is stored as is
        // and left to the HTTP layer.
        final String partner = PartnerUtils.getPartner(null);
        final String accessToken = AccountManager.getInstance().getAccessToken();
        final String sdkVersion = "5.1.1.0";
        params.put("partner", partner);
        params.put("access_token", accessToken);
        params.put("sdk_version", sdkVersion);
        params.put("siteid", SiteManager.getInstance().getSiteId());

        return params;
    }

    /**
     * Follows the same flow as createComment, but uses the delete URL and parses the reply into a
     * DeleteResult.
     */
    public static void deleteComment(String commentId, ResponseCallback<DeleteResult> callback) {
        HttpClient.newRequest()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.generateSalt())
                .url(ApiUrls.getCommentDeleteUrl())
                .params(buildDeleteParams(commentId))
                .enqueue(new ResponseHandler<String>() {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<String> response) {
                        if (callback != null) {
                            try {
                                JSONObject json = JSON.build(response.body);
                                final DeleteResult apiResponse =
                                        parseDeleteResponse(json);

                                if (apiResponse.isSuccess()) {
                                    callback.onSuccess(apiResponse);
                                } else {
                                    int code = apiResponse.getCode();
                                    String message = apiResponse.getMessage();

                                    if (TextUtils.isEmpty(message)) {
                                        message = ErrorMessages.getErrorMessage(code);
                                    }
                                    callback.onFailure(code, message, apiResponse);
                                }
                            } catch (Throwable throwable) {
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

    private static Map<String, String> buildDeleteParams(String commentId) {
        final HashMap<String, String> params = buildCommonParams();
        // The comment id is sent under the key id, with no validation of its format.
        params.put("id", commentId);
        return params;
    }

    public static DeleteResult parseDeleteResponse(JSONObject source) {

        return parseDeleteData(source);
    }

    /**
     * Three outcomes: a null json gives a result with no source set; json without a data object
     * keeps its source but leaves the comment fields unset; otherwise optString yields "" and
     * optLong yields 0 for any missing key.
     */
    private static CommentResult parseCommentData(JSONObject json) {
        final CommentResult commentResult = new CommentResult();
        if (json != null) {
            commentResult.setSource(json);
            JSONObject data = JSON.getJsonObject(json, "data");
            if (data != null) {
                commentResult.setCommentId(data.optString("comment_id_str"));
                commentResult.setCommentText(data.optString("comment_text"));
                commentResult.setCreateTime(data.optLong("create_time"));
            }
        }
        return commentResult;
    }

    private static DeleteResult parseDeleteData(JSONObject json) {
        final DeleteResult deleteResult = new DeleteResult();
        if (json != null) {
            deleteResult.setSource(json);
            JSONObject data = JSON.getJsonObject(json, "data");
            if (data != null) {
                // The delete reply's id is read as a number and rendered as decimal text, so a
                // missing or non-numeric comment_id becomes "0". The create reply, by contrast,
                // reads the string field comment_id_str.
                deleteResult.setCommentId(Long.toString(data.optLong("comment_id")));
            }
        }
        return deleteResult;
    }
}
