/*
 * WebViewClient bound to one H5 payment activity. It stamps page timings, reports load and error
 * events, and decides at page finish whether to hide the loading view and what title to show. It
 * routes navigation through the JS bridge, close and router URLs, tel, WeChat and Alipay schemes,
 * and the WeChat pay result page before falling back to default loading. Nearly all state lives on
 * the activity: timing fields, hasLoadError, wxOpened, wxH5PayStarted and
 * faceLiveCallbackReceived. Each onPageStarted resets that page's flags before the matching
 * onPageFinished reads them. Reporting failures are caught and ignored so they do not interrupt
 * loading.
 */
package galtanor.h5.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayGeckoService;
import com.bytedance.sdk.empay.proguard.jsbridge.JsBridgeManager;
import com.bytedance.sdk.empay.proguard.bus.EventManager;
import com.bytedance.sdk.empay.proguard.experiment.ExperimentKeys;
import com.bytedance.sdk.empay.proguard.monitor.WebViewMonitor;
import com.bytedance.sdk.empay.proguard.monitor.WxPayUrlChecker;
import com.bytedance.sdk.empay.proguard.result.JsonResultWrapper;
import com.bytedance.sdk.empay.proguard.router.UrlRouter;
import com.bytedance.sdk.empay.proguard.timing.PageTimings;
import com.bytedance.sdk.empay.proguard.util.ApiHostProvider;
import com.bytedance.sdk.empay.proguard.util.DisplayUtils;
import com.alralin.empay.R;

import app.util3.CommonUtils;
import pay.CountdownFinishEvent;
import preload.H5PreloadManager;
import report.EventCenter;
import galtanor.settings.SettingsManager;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GaltaNorH5WebViewClient extends WebViewClient {
    public final CJPayH5Activity activity;

    /**
     * Set by the onPageStarted call that consumes the activity's static isFirstLoad flag. The next
     * onPageFinished reports it as is_first 1, and later finishes report 0.
     */
    private boolean isFirstPageLoad;

    public GaltaNorH5WebViewClient(CJPayH5Activity galtaNorH5Activity) {
        this.activity = galtaNorH5Activity;
    }

    @Override
    public final void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
        // Runs for every subresource, so the field ends up holding the time of the most recently
        // loaded resource.
        this.activity.pageTimings.resourceLoadTime = System.currentTimeMillis();
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // Stamped before the timing report below is built.
        this.activity.pageTimings.pageFinishedTime = System.currentTimeMillis();
        CJPayH5Activity galtaNorH5Activity = this.activity;
        PageTimings pageTimings = galtaNorH5Activity.pageTimings;
        // Errors while building or sending this report are caught so the rest of onPageFinished
        // still runs.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("init_time", pageTimings.getInitTime());
            jSONObject.put("on_create_time", pageTimings.getOnCreateTime());
            jSONObject.put("load_url_time", pageTimings.getLoadUrlTime());
            jSONObject.put("on_page_started_time", pageTimings.getOnPageStartedTime());
            jSONObject.put("on_page_finished_time", pageTimings.getOnPageFinishedTime());
            // For a null or empty URL the host and path fields are left out of the report.
            if (!TextUtils.isEmpty(str)) {
                Uri parse = Uri.parse(str);
                String host = parse.getHost();
                String path = parse.getPath();
                jSONObject.put("host", host);
                jSONObject.put("path", path);
            }
            // Set by onPageStarted when it clears the static first-load flag; cleared after this
            // report.
            jSONObject.put("is_first", this.isFirstPageLoad ? 1 : 0);
            this.isFirstPageLoad = false;
            EventCenter.getInstance().reportEvent("wallet_rd_h5_init_time", jSONObject, ApiHostProvider.buildCommonParams(galtaNorH5Activity.getMerchantId(), galtaNorH5Activity.getAppId()));
        } catch (Exception unused) {
        }
        WebViewMonitor.onPageFinished(webView, str);
        // Extends the ab_settings JSON with every ExperimentKeys entry, replacing same-named keys.
        // If the setting cannot be parsed, an empty object is handed to the bridge instead.
        String setting = SettingsManager.getInstance().getSetting("ab_settings");
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2 = new JSONObject(setting);
            for (Map.Entry<String, Object> entry : ExperimentKeys.INSTANCE.toMap().entrySet()) {
                jSONObject2.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception unused2) {
        }
        galtaNorH5Activity.jsBridgeWebView.setAbSettings(jSONObject2.toString());
        // Below 80 percent progress nothing further happens for this finish: no loading-view
        // change, no title, no load-time report and no WeChat finish event.
        if (galtaNorH5Activity.jsBridgeWebView.getProgress() < 80) {
            return;
        }
        // Becomes the result field of the WeChat pay finish event: 1 when the network is
        // available, 0 otherwise.
        String str2 = "0";
        if (DisplayUtils.isNetworkAvailable(galtaNorH5Activity)) {
            str2 = "1";
            // Expected to be a JSON array of path fragments. A malformed array keeps whatever
            // entries were read before the error.
            String setting2 = SettingsManager.getInstance().getSetting("galtanor_loading_path");
            ArrayList arrayList = new ArrayList();
            if (setting2 != null && !setting2.isEmpty()) {
                try {
                    JSONArray jSONArray = new JSONArray(setting2);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        arrayList.add(jSONArray.getString(i));
                    }
                } catch (Exception unused3) {
                }
            }
            // Built-in paths are used only when no paths are configured
            ArrayList arrayList2 = new ArrayList();
            if (arrayList.isEmpty()) {
                arrayList2.addAll(Arrays.asList("/usercenter", "/cashdesk_withdraw", "/withdraw/faq",
                        "/feoffline/cpay/apply/router", "/cardbind", "/finance_union_passport"));
            }
            arrayList2.addAll(arrayList);
            // Pages on these paths keep the loading view; all others hide it now
            Iterator it = arrayList2.iterator();
            while (true) {
                if (!it.hasNext()) {
                    galtaNorH5Activity.hideLoading();
                    break;
                } else if (str.contains((String) it.next())) {
                    break;
                }
            }
            // Independent of the path list, hideLoadingOnFinish hides the view unless an error was
            // recorded since the last page start.
            if (galtaNorH5Activity.hideLoadingOnFinish && !galtaNorH5Activity.hasLoadError) {
                galtaNorH5Activity.hideLoading();
            }
            // A non-empty customTitle leaves the title untouched. Otherwise an empty page title
            // gives empty text, and a title that starts with http or contains a slash falls back
            // to defaultTitle. Any other page title is shown as is.
            if (galtaNorH5Activity.showTitle) {
                if (TextUtils.isEmpty(galtaNorH5Activity.customTitle)) {
                    if (TextUtils.isEmpty(webView.getTitle())) {
                        galtaNorH5Activity.titleView.setText("");
                    } else if (webView.getTitle().startsWith("http") || webView.getTitle().contains("/")) {
                        galtaNorH5Activity.titleView.setText(TextUtils.isEmpty(galtaNorH5Activity.defaultTitle) ? "" : galtaNorH5Activity.defaultTitle);
                    } else {
                        galtaNorH5Activity.titleView.setText(webView.getTitle());
                    }
                }
            } else {
                galtaNorH5Activity.titleView.setText("");
            }
            if (galtaNorH5Activity.jsBridgeWebView != null && !galtaNorH5Activity.pageLoaded) {
                galtaNorH5Activity.pageLoaded = true;
            }
            long currentTimeMillis = System.currentTimeMillis() - galtaNorH5Activity.loadStartTime;
            Uri parse2 = Uri.parse(str);
            JSONObject jSONObject3 = new JSONObject();
            try {
                jSONObject3.put("url", parse2.getScheme() + "://" + parse2.getHost() + parse2.getPath());
                jSONObject3.put("load_time", currentTimeMillis);
                EventCenter.getInstance().reportMonitorEvent("wallet_rd_webview_loading_time", jSONObject3);
            } catch (Exception unused4) {
            }
        } else {
            // When offline, the network error view replaces all of the loading, title and timing
            // handling above.
            galtaNorH5Activity.showNetworkError();
        }
        // Reached online or offline, with str2 carrying which, but only after progress has passed
        // the 80 percent check.
        if (WxPayUrlChecker.isWxPayUrl(str)) {
            try {
                JSONObject buildCommonParams = ApiHostProvider.buildCommonParams(galtaNorH5Activity.getMerchantId(), galtaNorH5Activity.getAppId());
                buildCommonParams.put("result", str2);
                EventCenter.getInstance().reportEvent("wallet_rd_wx_h5pay_webview_finish", buildCommonParams);
            } catch (Exception unused5) {
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        this.activity.pageTimings.setPageStartedTime(System.currentTimeMillis());
        this.activity.pageMonitor.onPageStarted(str, this.activity.getAppId(), this.activity.getMerchantId());
        // isFirstLoad and firstLoadStartTime are static on the activity class, so this block runs
        // only for a start seen while the flag is still true, across all activity instances. The
        // elapsed time goes to the monitor as a number and to the event stream as a string.
        if (CJPayH5Activity.isFirstLoad) {
            try {
                JSONObject jSONObject = new JSONObject();
                long currentTimeMillis = System.currentTimeMillis() - CJPayH5Activity.firstLoadStartTime;
                jSONObject.put("time", currentTimeMillis);
                EventCenter.getInstance().reportMonitorEvent("wallet_rd_webview_first_init_time", jSONObject);
                JSONObject buildCommonParams = ApiHostProvider.buildCommonParams(this.activity.getMerchantId(), this.activity.getAppId());
                buildCommonParams.put("time", String.valueOf(currentTimeMillis));
                EventCenter.getInstance().reportEvent("wallet_rd_webview_first_init_time", buildCommonParams);
            } catch (Exception unused) {
            }
            this.isFirstPageLoad = true;
            CJPayH5Activity.isFirstLoad = false;
        }
        // Cleared on each start so an error from the previous page does not block
        // hideLoadingOnFinish in onPageFinished.
        this.activity.hasLoadError = false;
        super.onPageStarted(webView, str, bitmap);
        WebViewMonitor.onPageStarted(webView, str, bitmap);
        CJPayH5Activity.onUrlChanged(this.activity, str);
        // Marks that a WeChat H5 pay page was started. shouldOverrideUrlLoading checks this flag
        // at the result URL before announcing the result and closing.
        if (WxPayUrlChecker.isWxPayUrl(str)) {
            this.activity.wxH5PayStarted = true;
            try {
                JSONObject buildCommonParams2 = ApiHostProvider.buildCommonParams(this.activity.getMerchantId(), this.activity.getAppId());
                EventCenter.getInstance().reportEvent("wallet_rd_wx_h5pay_webview_start", buildCommonParams2);
            } catch (Exception unused2) {
            }
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        // This legacy callback carries no frame information. Any error here, apart from one for a
        // close URL, sets hasLoadError.
        super.onReceivedError(webView, i, str, str2);
        WebViewMonitor.onReceivedError(webView, i, str, str2);
        CJPayH5Activity galtaNorH5Activity = this.activity;
        // Errors for a close URL are ignored, so a page that is being closed neither reports nor
        // flags an error.
        if (CJPayH5Activity.isCloseUrl(galtaNorH5Activity, str2)) {
            return;
        }
        try {
            JSONObject buildCommonParams = ApiHostProvider.buildCommonParams(galtaNorH5Activity.getMerchantId(), galtaNorH5Activity.getAppId());
            buildCommonParams.put("error_code", i);
            buildCommonParams.put("error_desc", str);
            buildCommonParams.put("url", str2);
            EventCenter.getInstance().reportEvent("wallet_rd_h5_webview_error", buildCommonParams);
        } catch (Exception unused) {
        }
        galtaNorH5Activity.hasLoadError = true;
        // Only the offline case shows the network error view here; online errors just record the
        // flag.
        if (!DisplayUtils.isNetworkAvailable(galtaNorH5Activity)) {
            galtaNorH5Activity.showNetworkError();
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        JSONObject[] jSONObjectArr = new JSONObject[1];
        CJPayH5Activity galtaNorH5Activity = this.activity;
        WebViewMonitor.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        try {
            JSONObject buildCommonParams = ApiHostProvider.buildCommonParams(galtaNorH5Activity.getMerchantId(), galtaNorH5Activity.getAppId());
            jSONObjectArr[0] = buildCommonParams;
            // The status code is sent as a string, for example "404", rather than as a number.
            buildCommonParams.put("error_code", "" + webResourceResponse.getStatusCode());
            jSONObjectArr[0].put("url", webResourceRequest.getUrl().toString());
            // reportEvent receives a one-element array wrapping the same params object, while the
            // monitor event gets the object directly.
            EventCenter.getInstance().reportEvent("wallet_rd_h5_resources_load_error", jSONObjectArr);
            EventCenter.getInstance().reportMonitorEvent("wallet_rd_h5_resources_load_error", buildCommonParams);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        WebViewMonitor.onReceivedError(webView, webResourceRequest, webResourceError);
        CJPayH5Activity galtaNorH5Activity = this.activity;
        String webResourceRequest2 = webResourceRequest.getUrl().toString();
        if (CJPayH5Activity.isCloseUrl(galtaNorH5Activity, webResourceRequest2)) {
            return;
        }
        try {
            JSONObject buildCommonParams = ApiHostProvider.buildCommonParams(galtaNorH5Activity.getMerchantId(), galtaNorH5Activity.getAppId());
            buildCommonParams.put("error_code", webResourceError.getErrorCode());
            buildCommonParams.put("error_desc", webResourceError.getDescription().toString());
            buildCommonParams.put("url", webResourceRequest.getUrl().toString());
            EventCenter.getInstance().reportEvent("wallet_rd_h5_webview_error", buildCommonParams);
        } catch (Exception unused) {
        }
        if (webResourceRequest.isForMainFrame()) {
            galtaNorH5Activity.hasLoadError = true;
            if (DisplayUtils.isNetworkAvailable(galtaNorH5Activity)) {
                if (webResourceError != null) {
                    webResourceError.getErrorCode();
                }
                String.valueOf(webView.getUrl());
                // Once the face-verification callback URL has been intercepted the activity is
                // finishing, so a main-frame error then shows no error view.
                if (galtaNorH5Activity.faceLiveCallbackReceived) {
                    return;
                }
                galtaNorH5Activity.onMainFrameError();
                View view = galtaNorH5Activity.errorView;
                if (view != null) {
                    // Resets the error view's top margin to 0 dp. The cast requires the view's
                    // parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = DisplayUtils.dp2px(galtaNorH5Activity, 0.0f);
                    galtaNorH5Activity.errorView.setLayoutParams(layoutParams);
                    galtaNorH5Activity.errorView.setVisibility(0);
                }
                // Preloading restarts only when a preload URL exists, preloadEnabled equals the
                // string 1, and preload data is present.
                if (TextUtils.isEmpty(galtaNorH5Activity.preloadUrl) || !"1".equals(galtaNorH5Activity.preloadEnabled) || galtaNorH5Activity.preloadData == null) {
                    return;
                }
                H5PreloadManager.getInstance().preload(galtaNorH5Activity, galtaNorH5Activity.preloadData, galtaNorH5Activity.preloadExtra);
                return;
            }
            // For an offline main-frame failure, the network error view is shown instead of the
            // error view and the preload.
            galtaNorH5Activity.showNetworkError();
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        // A URL containing .. skips every check below, including the face callback, the close URL
        // and the Gecko lookup, and loads normally.
        if (str.contains("..")) {
            return super.shouldInterceptRequest(webView, str);
        }
        CJPayH5Activity galtaNorH5Activity = this.activity;
        // Face verification finished: hand the result back and close the page
        if (galtaNorH5Activity.faceLiveParams != null && !TextUtils.isEmpty(str)) {
            // Both prefixes must match: the configured return_url and the fixed face-live callback
            // prefix. An empty or missing return_url never matches.
            if (!TextUtils.isEmpty(galtaNorH5Activity.faceLiveParams.optString("return_url")) && str.startsWith(galtaNorH5Activity.faceLiveParams.optString("return_url")) && !TextUtils.isEmpty(str) && str.startsWith("https://cjpaysdk/facelive/callback")) {
                galtaNorH5Activity.faceLiveCallbackReceived = true;
                CJPayConfirmAfterGetFaceDataEvent galtaNorConfirmAfterGetFaceDataEvent = new CJPayConfirmAfterGetFaceDataEvent();
                try {
                    // A clientSource that is not an integer throws here, leaving scene and
                    // faceScene unset, but the event is still posted.
                    galtaNorConfirmAfterGetFaceDataEvent.source = Integer.parseInt(galtaNorH5Activity.faceLiveParams.optString("clientSource"));
                    galtaNorConfirmAfterGetFaceDataEvent.scene = galtaNorH5Activity.faceLiveParams.optString("scene");
                    galtaNorConfirmAfterGetFaceDataEvent.faceScene = galtaNorH5Activity.faceLiveParams.optString("faceScene");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventManager.INSTANCE.post(galtaNorConfirmAfterGetFaceDataEvent);
                galtaNorH5Activity.finish();
                // The activity is told to finish, yet the request itself still goes to default
                // handling.
                return super.shouldInterceptRequest(webView, str);
            }
        }
        if (CJPayH5Activity.isCloseUrl(galtaNorH5Activity, str)) {
            EventManager.INSTANCE.post(new CountdownFinishEvent());
            galtaNorH5Activity.finish();
            return super.shouldInterceptRequest(webView, str);
        }
        // When a Gecko service is registered it may return its own response, which is used as is.
        // The intercept result is reported as 1 when it does, and as 0 otherwise.
        ICJPayGeckoService iGaltaNorGeckoService = (ICJPayGeckoService) CJPayServiceManager.getInstance().getIService(ICJPayGeckoService.class);
        if (iGaltaNorGeckoService != null) {
            WebResourceResponse shouldInterceptRequestByUrl = iGaltaNorGeckoService.shouldInterceptRequestByUrl(webView, str, galtaNorH5Activity);
            if (shouldInterceptRequestByUrl != null) {
                CJPayH5Activity.reportInterceptResult(1, str);
                return shouldInterceptRequestByUrl;
            }
        }
        CJPayH5Activity.reportInterceptResult(0, str);
        return super.shouldInterceptRequest(webView, str);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        boolean z = true;
        if (str != null) {
            // Bridge URLs come first, and the bridge handler's own answer is returned unchanged.
            if (JsBridgeManager.instance.isBridgeUrl(str)) {
                return JsBridgeManager.instance.handleUrl(webView, str);
            }
        }
        CJPayH5Activity galtaNorH5Activity = this.activity;
        if (CJPayH5Activity.isCloseUrl(galtaNorH5Activity, str)) {
            EventManager.INSTANCE.post(new CountdownFinishEvent());
            galtaNorH5Activity.finish();
            return true;
        }
        // If building or opening the router throws, handling falls through to the scheme checks
        // below instead of returning.
        if (this.activity.isRouterUrl(str)) {
            try {
                new UrlRouter.Builder().setContext(this.activity).setUrl(str).setParams(CommonUtils.configToJson(this.activity.getHostInfo())).build().open();
                return true;
            } catch (Exception unused) {
            }
        }
        // tel: links start a VIEW intent only when the page currently shown passes
        // AppUtils.isSafeUrl. Otherwise the tel: URL continues down the chain to default handling.
        if (str.startsWith("tel:") && this.activity.jsBridgeWebView != null && this.activity.jsBridgeWebView.getWebView() != null && AppUtils.isSafeUrl(this.activity.jsBridgeWebView.getWebView().getUrl())) {
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            } catch (Exception unused2) {
            }
            return true;
        } else if (str.startsWith("weixin://")) {
            CJPayH5Activity galtaNorH5Activity2 = this.activity;
            // GaltaNorH5FinishTimer reads these flags to decide whether to finish.
            if (galtaNorH5Activity2.closeAfterWxPay) {
                // closeAfterWxPay decides which flag records the WeChat launch. wxOpened stops the
                // finish timer from closing the activity when closeAfterWxPay is off.
                galtaNorH5Activity2.wxOpenedForClose = true;
            } else {
                galtaNorH5Activity2.wxOpened = true;
            }
            try {
                JSONObject buildCommonParams = ApiHostProvider.buildCommonParams(galtaNorH5Activity2.getMerchantId(), this.activity.getAppId());
                EventCenter.getInstance().reportEvent("wallet_rd_wx_h5pay_open_wx", buildCommonParams);
            } catch (Exception unused3) {
            }
            // The weixin URL is consumed either way. If no app can open it, a toast with the
            // cj_pay_wx_un_install string is shown.
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                return true;
            } catch (Exception unused4) {
                DisplayUtils.showToast(this.activity, this.activity.getResources().getString(R.string.cj_pay_wx_un_install));
                return true;
            }
        } else if (str.startsWith("alipays://") || str.startsWith("alipay")) {
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                return true;
            } catch (Exception unused5) {
                return true;
            }
        } else if (("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) && WxPayUrlChecker.isWxPayUrl(str)) {
            // On Android 4.4.3 / 4.4.4 the WebView loads WeChat H5 pay pages itself
            return false;
        } else {
            if (!TextUtils.isEmpty(this.activity.wxPayResultHost) && str.contains(this.activity.wxPayResultHost + "/ttcjpay/wxh5pay/result")) {
                z = false;
            }
            if (!z) {
                CJPayH5Activity galtaNorH5Activity3 = this.activity;
                // With a registered callback, code 1 is returned to it and the activity finishes;
                // the result page itself is never loaded.
                if (galtaNorH5Activity3.wxPayResultCallback != null) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("code", 1);
                        this.activity.wxPayResultCallback.onResult(JsonResultWrapper.instance.wrap(jSONObject));
                        this.activity.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Without a callback, the requested orientation is set to 3. Result 0 is announced
                // only if onPageStarted saw a WeChat pay URL, and clearing the flag stops a second
                // announcement.
                galtaNorH5Activity3.setRequestedOrientation(3);
                if (this.activity.wxH5PayStarted) {
                    galtaNorH5Activity3.wxH5PayStarted = false;
                    EventCenter.getInstance().notifyWxPayResult(0);
                    this.activity.finish();
                }
                return true;
            }
            // onUrlChanged is given the URL currently shown, not the one about to load, before
            // default handling continues.
            if (this.activity.jsBridgeWebView != null && this.activity.jsBridgeWebView.getWebView() != null) {
                CJPayH5Activity galtaNorH5Activity4 = this.activity;
                CJPayH5Activity.onUrlChanged(galtaNorH5Activity4, galtaNorH5Activity4.jsBridgeWebView.getWebView().getUrl());
            }
            return super.shouldOverrideUrlLoading(webView, str);
        }
    }
}
