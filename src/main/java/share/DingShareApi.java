/*
 * Talks to an external messaging app over intents. An outgoing request in sendReq must pass
 * several gates: the app is installed with an accepted signature, its metadata reports a supported
 * API version, and the message passes size and argument checks. Only then is it flattened into a
 * Bundle and passed to IntentLauncher with a view intent. Incoming result intents are parsed by
 * the two handle methods and dispatched to the caller's callback as requests or responses. The
 * checkSignatures flag, fixed at construction, turns both signature checks into passes.
 */
package share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util2.IntentLauncher;
import app.utils.AppUtils;
import app.utils.ButtonComposables;
import dingapi.DingApi;
import dingapi.DingEventHandler;
import dingmodel.AuthResponse;
import dingmodel.BaseRequest;
import dingmodel.MediaMessage;
import dingmodel.SendMessageRequest;
import dingmodel.SendMessageResponse;
import filewatch.FileObserverHolder;

public final class DingShareApi implements ScanActivityHolder, DingApi {
    public final Context context;
    public final String appKey;
    /**
     * When false, both signature checks return true without inspecting the package, so only the
     * install and version checks gate sending.
     */
    public final boolean checkSignatures;

    public DingShareApi(Context context, String appKey, boolean checkSignatures) {
        this.context = context;
        this.appKey = appKey;
        this.checkSignatures = checkSignatures;
    }

    /**
     * Compares the package's signature digest, as computed by ButtonComposables, with one fixed
     * digest string; the app name serves only for the lookup and the log line.
     */
    public final boolean isSignatureValid(Context context, String app) {
        if (!this.checkSignatures) {
            Log.d("DDShareApiV2", "ignore dd app signature validation");
            return true;
        }
        boolean result = TextUtils.equals(ButtonComposables.getSignatureDigest(context, app), "d2cef93010963d9273440efe6a05dd8d");
        Log.e("DDShareApiV2", "checkSumConsistent: result = " + result + ",packageName = " + app);
        return result;
    }

    /**
     * Passes if any one of the given signatures matches the fixed certificate string exactly; an
     * empty array fails.
     */
    public final boolean isAlipaySignatureValid(Signature[] signatures) {
        if (!this.checkSignatures) {
            Log.d("APSDK.ZFBApiImlV1", "ignore alipay app signature validation");
            return true;
        }
        for (Signature signature : signatures) {
            String chars = signature.toCharsString();
            Log.d("APSDK.ZFBApiImlV1", "check signature:" + chars);
            if (chars.equals("30820244308201ad02044b28a3c9300d06092a864886f70d01010405003068310b300906035504061302636e3110300e060355040813076265696a696e673110300e060355040713076265696a696e67310f300d060355040a1306616c69706179310f300d060355040b1306616c69706179311330110603550403130a73686971756e2e7368693020170d3039313231363039303932395a180f32303531303131303039303932395a3068310b300906035504061302636e3110300e060355040813076265696a696e673110300e060355040713076265696a696e67310f300d060355040a1306616c69706179310f300d060355040b1306616c69706179311330110603550403130a73686971756e2e73686930819f300d06092a864886f70d010101050003818d0030818902818100b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d6490203010001300d06092a864886f70d010104050003818100b6b5e3854b2d5daaa02d127195d13a1927991176047982feaa3d1625740788296443e9000fe14dfe6701d7e86be06b9282e68d4eff32b19d48555b8a0838a6e146238f048aca986715d7eab0fb445796bbd19360a7721b8d99ba04581af957a290c47302055f813862f3c40b840e95898e72a1de03b6257a1acad4b482cd815c")) {
                Log.d("APSDK.ZFBApiImlV1", "checkSumConsistent pass");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when neither package is installed with a valid signature, which keeps sendReq from
     * passing its first gate. Otherwise the DD package's metadata value wins, and the DDLITE value
     * is used only when the DD value comes back as -1. Example: DDLITE reports 20151201 and DD
     * reports -1, so 20151201 is returned. Each call queries the package manager again, and
     * sendReq calls this up to three times.
     */
    public final int getSupportApiVersion(Context context) {
        int version;
        String DD_APP_PACKAGENAME = "com.alibaba.android.rimet";
        String DDLITE_APP_PACKAGENAME = "com.alibaba.android.rimet.aliding";
        boolean installed = !TextUtils.isEmpty(DDLITE_APP_PACKAGENAME) && isAppInstalledAndValid(context, DDLITE_APP_PACKAGENAME)
                || isAppInstalledAndValid(context, DD_APP_PACKAGENAME);
        if (!installed) {
            Log.e("DDShareApiV2", "open dd app failed, not installed or signature check failed");
            return 0;
        }

        if (!TextUtils.isEmpty(DDLITE_APP_PACKAGENAME))
            version = AppUtils.getMetaDataInt(0, context, DDLITE_APP_PACKAGENAME);
        else
            version = -1;

        int value = AppUtils.getMetaDataInt(-1, context, DD_APP_PACKAGENAME);
        if (value != -1)
            version = value;

        Log.e("DDShareApiV2", "getDDSupportAPI: result = " + version);
        return version;
    }

    /**
     * True only when the package manager knows the package and its signature check passes. An
     * unknown package, or a NullPointerException during the lookup, yields false instead of an
     * exception.
     */
    public final boolean isAppInstalledAndValid(Context context, String app) {
        try {
            if (context.getPackageManager().getPackageInfo(app, PackageManager.GET_SIGNATURES) != null && isSignatureValid(context, app))
                return true;
            else
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Verifies an incoming result intent before dispatching it. The package extra must be
     * non-empty. A checksum is then recomputed from the content, SDK version, package and a fixed
     * suffix, and it must equal the checksum extra byte for byte. Command types 1 and 2 become
     * responses, 3 and 4 become requests, and any other type returns false.
     */
    @Override
    public final boolean handleAlipayIntent(Intent data, AlipayEventHandler callback) {
        String aliFrom = data.getStringExtra("alipay_message_content");
        int aliSdka = data.getIntExtra("alipay_message_sdkVersion", 0);
        String aliAppa = data.getStringExtra("alipay_message_appPackage");
        if (aliAppa != null && aliAppa.length() != 0) {
            int aliType = data.getIntExtra("alipay_command_type", 0);
            byte[] aliCheck = data.getByteArrayExtra("alipay_message_checksum");
            StringBuffer sb = new StringBuffer();
            if (aliFrom != null)
                sb.append(aliFrom);
            sb.append(aliSdka);
            sb.append(aliAppa);
            sb.append("alipay");
            // Only characters 1 to 8 of the joined string are digested. Example: content null, SDK
            // version 3 and package x.y join to 3x.yalipay, so x.yalipa goes to hexDigest, and the
            // bytes of the returned string are what get compared.
            byte[] from2 = FileObserverHolder.hexDigest(sb.toString().substring(1, 9).getBytes()).getBytes();
            // A missing or empty checksum fails before any comparison, and so does a length
            // mismatch.
            if (aliCheck != null && aliCheck.length != 0 && from2 != null && from2.length != 0) {
                if (aliCheck.length != from2.length) {
                    Log.e("APSDK.ZFBApiImlV1", "checkSumConsistent fail, length is different");
                    Log.e("APSDK.ZFBApiImlV1", "checksum fail");
                    return false;
                } else {
                    for (int i = 0; i < aliCheck.length; i++) {
                        if (aliCheck[i] != from2[i]) {
                            Log.e("APSDK.ZFBApiImlV1", "checksum fail");
                            return false;
                        }
                    }
                }
            } else {
                Log.e("APSDK.ZFBApiImlV1", "checkSumConsistent fail, invalid arguments");
                Log.e("APSDK.ZFBApiImlV1", "checksum fail");
                return false;
            }

            switch (aliType) {
                case 1:
                    callback.onResp(new AlipayMessageResponse(data.getExtras()));
                    return true;
                case 2:
                    callback.onResp(new AlipayMessageResponse(data.getExtras()));
                    return true;
                case 3:
                    callback.onReq(new AlipayMessageRequest(data.getExtras()));
                    return true;
                case 4:
                    callback.onReq(new AlipayMessageRequest(data.getExtras()));
                    return true;
                default:
                    return false;
            }
        } else {
            Log.e("APSDK.ZFBApiImlV1", "invalid argument");
            return false;
        }
    }

    /**
     * Unlike the other handler, this one checks no checksum; it only requires a non-empty package
     * extra and a non-null callback. Types 1 to 4 split as in handleAlipayIntent, and type 100 is
     * rebuilt as an AuthResponse from the extras.
     */
    @Override
    public final boolean handleDingIntent(Intent data, DingEventHandler callback) {
        String pkg = data.getStringExtra("android.intent.ding.EXTRA_MESSAGE_APP_PACKAGE_NAME");
        if (pkg == null || pkg.length() == 0 || callback == null) {
            Log.e("TAG", "invalid argument");
            return false;
        }

        int type = data.getIntExtra("android.intent.ding.EXTRA_COMMAND_TYPE", 0);
        switch (type) {
            case 1:
                callback.onResp(new SendMessageResponse(data.getExtras()));
                return true;
            case 2:
                callback.onResp(new SendMessageResponse(data.getExtras()));
                return true;
            case 3:
                callback.onReq(new SendMessageRequest(data.getExtras()));
                return true;
            case 4:
                callback.onReq(new SendMessageRequest(data.getExtras()));
                return true;
            case 100:
                AuthResponse authResp = new AuthResponse();
                authResp.unserialize(data.getExtras());
                callback.onResp(authResp);
                return true;
            default:
                return false;
        }
    }

    /**
     * req must be a SendMessageRequest, since it is cast without a check. The gates run in order,
     * and each one logs and returns false on failure: API version at least 20151201, a version
     * high enough for the message, a valid signature on either package, then the message
     * arguments. Only after all of them is the intent sent.
     */
    public final boolean sendReq(BaseRequest req) {
        // the installed app must support requests at all
        if (getSupportApiVersion(this.context) >= 20151201) {
            // a message without media object is never supported
            MediaMessage msg = ((SendMessageRequest) req).message;
            // With a media object the bar is the same 20151201 as the first gate. So the next
            // check rejects only messages without one, unless the app reports Integer.MAX_VALUE.
            int minSupportVersion = msg == null || msg.mediaObject == null ? Integer.MAX_VALUE : 20151201;
            if (minSupportVersion <= getSupportApiVersion(this.context)) {
                // This checks signatures only, not installation, so it always passes while
                // checkSignatures is false.
                boolean isDingAppValid = !TextUtils.isEmpty("com.alibaba.android.rimet.aliding") && isSignatureValid(this.context, "com.alibaba.android.rimet.aliding") || isSignatureValid(this.context, "com.alibaba.android.rimet");
                if (isDingAppValid) {
                    SendMessageRequest request = (SendMessageRequest) req;
                    MediaMessage message = request.message;
                    // The limits are thumbData at most 32768 bytes, title at most 512 chars and
                    // content at most 1024 chars; a null field skips its limit. The first failing
                    // rule is logged, and the media object's own checkArgs decides the rest.
                    boolean checkArgsOk = false;
                    if (message == null) {
                        Log.e("SendMessageToDD.Req", "checkArgs fail ,message is null");
                    } else if (message.thumbData != null && message.thumbData.length > 32768) {
                        Log.e("DDMediaMessage", "checkArgs fail, thumbData is invalid");
                    } else if (message.title != null && message.title.length() > 512) {
                        Log.e("DDMediaMessage", "checkArgs fail, title is invalid");
                    } else if (message.content != null && message.content.length() > 1024) {
                        Log.e("DDMediaMessage", "checkArgs fail, content is invalid");
                    } else if (message.mediaObject == null) {
                        Log.e("DDMediaMessage", "checkArgs fail, mediaObject is null");
                    } else {
                        checkArgsOk = message.mediaObject.checkArgs();
                    }
                    if (checkArgsOk) {
                        Log.e("DDShareApiV2", "sendReq: ");
                        Bundle bundle = new Bundle();
                        MediaMessage preparedMessage = request.message;
                        // The media object is prepared with the context before serialize writes
                        // its fields into the bundle.
                        if (preparedMessage != null && preparedMessage.mediaObject != null) {
                            preparedMessage.mediaObject.prepare(this.context);
                        }
                        bundle.putInt("android.intent.ding.EXTRA_COMMAND_TYPE", request.getType());
                        bundle.putString("android.intent.ding.EXTRA_BASEREQ_TRANSACTION", request.transaction);
                        MediaMessage sentMessage = request.message;
                        Bundle messageBundle = new Bundle();
                        messageBundle.putInt("android.intent.ding.EXTRA_AP_OBJECT_SDK_VERSION", sentMessage.sdkVersion);
                        messageBundle.putString("android.intent.ding.EXTRA_AP_OBJECT_TITLE", sentMessage.title);
                        messageBundle.putString("android.intent.ding.EXTRA_AP_OBJECT_DESCRIPTION", sentMessage.content);
                        messageBundle.putByteArray("android.intent.ding.EXTRA_AP_OBJECT_THUMB_DATA", sentMessage.thumbData);
                        messageBundle.putString("android.intent.ding.EXTRA_AP_OBJECT_THUMB_URL", sentMessage.thumbUrl);
                        if (sentMessage.mediaObject != null) {
                            messageBundle.putString("android.intent.ding.EXTRA_AP_OBJECT_IDENTIFIER",
                                    sentMessage.mediaObject.getClass().getName());
                            sentMessage.mediaObject.serialize(messageBundle);
                        }
                        // putAll copies the message keys into the top-level bundle instead of
                        // nesting them, so both sets of keys share one key space.
                        bundle.putAll(messageBundle);
                        bundle.putInt("android.intent.ding.EXTRA_SEND_MESSAGE_SCENE", request.scene);
                        // Type 100 goes to the auth URI and every other type to the forward URI; a
                        // null context fails either way.
                        if (req.getType() == 100) {
                            Log.e("DDShareApiV2", "sendReq: dd auth");
                            if (this.context != null) {
                                return IntentLauncher.sendDingMessage(this.context,
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse("dingtalk://qr.dingtalk.com/im/send_auth.html")),
                                        bundle, this.appKey);
                            }
                            Log.e("DDMessageAct", "send fail, invalid arguments");
                            return false;
                        } else {
                            Log.e("DDShareApiV2", "sendReq: dd friend");
                            if (this.context != null) {
                                return IntentLauncher.sendDingMessage(this.context,
                                        new Intent("android.intent.action.VIEW",
                                                Uri.parse("dingtalk://qr.dingtalk.com/im/forward.html")),
                                        bundle, this.appKey);
                            }
                            Log.e("DDMessageAct", "send fail, invalid arguments");
                            return false;
                        }
                    } else {
                        Log.e("DDShareApiV2", "sendReq checkArgs fail");
                        return false;
                    }
                } else {
                    Log.e("DDShareApiV2", "sendReq failed for dd app signature check failed");
                    return false;
                }
            } else {
                // Rebuilds the same minimum-version value as above for the log, then queries the
                // supported version a third time.
                StringBuilder builder = (new StringBuilder(
                        "sendReq failed for dd not supported baseRequest,minSupportVersion:"));
                MediaMessage logMessage = ((SendMessageRequest) req).message;
                builder.append(logMessage != null ? (logMessage.mediaObject == null ? Integer.MAX_VALUE : 20151201)
                                : Integer.MAX_VALUE).append(",dingtalkSupportSdkVersion:")
                        .append(this.getSupportApiVersion(this.context));
                Log.e("DDShareApiV2", builder.toString());
                return false;
            }
        } else {
            Log.e("DDShareApiV2", "sendReq failed for dd not supported baseRequest");
            return false;
        }
    }
}
