/*
 * Runs one payment attempt for a trade. The constructor stores the context weakly, along with the
 * request parameters, both callbacks and a channel name derived from payWay. doPay needs a live
 * Activity and non-null params; it then creates the result notifier, asks the subclass for a
 * PayStep through startPay and starts it. Exceptions from startPay or the step become a localized
 * message, which is shown through the pay callback and passed to PayErrorReporter. reportResult
 * packs a code and messages into JSON for the result callback.
 */
package pay.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.bytedance.sdk.empay.proguard.common.AppNotInstalledException;
import com.bytedance.sdk.empay.proguard.common.PayErrorReporter;
import com.bytedance.sdk.empay.proguard.common.PayException;
import com.bytedance.sdk.empay.proguard.common.PayNotSupportedException;
import com.alralin.empay.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BasePayTask {

    /**
     * Held weakly, so the task does not keep the Activity alive. Every use checks get() for null
     * because the context may already be collected.
     */
    public final WeakReference contextRef;
    public final String tradeNo;
    public final int payWay;
    public final JSONObject params;

    public final ICJPayBasisPaymentService.OnResultCallback resultCallback;
    public final ICJPayBasisPaymentService.OnPayResultCallback payCallback;

    /**
     * A new notifier is assigned on each doPay run before startPay is called, so it is already set
     * when a subclass builds its step.
     */
    public PayResultNotifier resultNotifier;
    /**
     * Stays null when payWay is not 1, 2 or 3, and that null is then the channel given to
     * PayErrorReporter.
     */
    public String channelName;

    public BasePayTask(Context context, String tradeNo, JSONObject params, ICJPayBasisPaymentService.OnPayResultCallback payCallback, ICJPayBasisPaymentService.OnResultCallback resultCallback, int payWay) {
        this.contextRef = new WeakReference(context);
        this.tradeNo = tradeNo;
        this.params = params;
        this.payCallback = payCallback;
        this.resultCallback = resultCallback;
        this.payWay = payWay;

        // Maps the channel code to the name used in error reports; for example, payWay 2 gives
        // "alipay".
        switch (payWay) {
            case 1:
                channelName = "wxpay";
                break;
            case 2:
                channelName = "alipay";
                break;
            case 3:
                channelName = "cmbpay";
                break;

        }
    }

    /**
     * Returns silently, with no callback, when the context has been collected or is not an
     * Activity.
     */
    public final void doPay() {
        Activity activity = null;
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
            activity = ((Activity) contextRef.get());
        }
        if (activity == null) {
            return;
        }

        String channel = this.channelName;
        int payWay = this.payWay;
        ICJPayBasisPaymentService.OnPayResultCallback callback = this.payCallback;
        Reference ref = contextRef;

        // With null params, the params error is shown and reported, and the method returns before
        // any notifier or step is created. If the callback is null, nothing is reported at all.
        if (params == null) {
            if (callback != null && ref != null && ref.get() != null) {
                String message = ((Context) ref.get()).getResources().getString(R.string.cj_pay_params_error);
                callback.onShowErrorInfo((Context) ref.get(), message);

                PayErrorReporter.Companion reporter = PayErrorReporter.Companion;
                reporter.reportError(channel, message);
                reporter.reportErrorToCallback(channel, message, callback);
            }
            return;
        }

        try {
            this.resultNotifier = new PayResultNotifier(this);
            params.toString();
            // A null step means nothing is started and no callback hears about it.
            PayStep step = this.startPay(activity);
            if (step != null) {
                step.start();
                if (callback != null) {
                    // For channel 3 only, and only after the step has started without throwing, a
                    // toast is shown on the application context, with text taken from the original
                    // context's resources.
                    if (payWay == 3) {
                        Context appContext = activity.getApplicationContext();
                        callback.onDisplayCMBEnterToast(appContext, ((Context) ref.get()).getResources().getString(R.string.cj_pay_enter_info));
                    }
                }
            }
        } catch (AppNotInstalledException error) {
            // App-missing failures also send result code 3 to the result callback. All reporting
            // sits behind the live-context and callback check, so a null pay callback leaves only
            // the stack trace.
            if (ref != null && ref.get() != null && callback != null) {
                String message = ((Context) ref.get()).getResources().getString(R.string.cj_pay_wx_not_installed);
                callback.onShowErrorInfo((Context) ref.get(), message);
                reportResult(3, message, "");

                PayErrorReporter.Companion reporter = PayErrorReporter.Companion;
                reporter.reportErrorToCallback(channel, message, callback);
                reporter.reportError(channel, message);
            }
            error.printStackTrace();
        } catch (PayNotSupportedException unsupportedEntity) {
            if (ref != null && ref.get() != null && callback != null) {
                String message = ((Context) ref.get()).getResources().getString(R.string.cj_pay_wx_unsupport);
                callback.onShowErrorInfo((Context) ref.get(), message);
                // An unsupported channel is reported to the result callback with code 4; otherwise
                // it is handled like the app-missing case.
                reportResult(4, message, "");

                PayErrorReporter.Companion reporter = PayErrorReporter.Companion;
                reporter.reportErrorToCallback(channel, message, callback); // 不支持
                reporter.reportError(channel, message);
            }
            unsupportedEntity.printStackTrace();
        } catch (PayException payError) {
            // Only exceptions that carry a positive message resource id are shown or reported, and
            // this branch never calls reportResult.
            if (payError.getMessageResId() > 0 && ref != null && ref.get() != null && callback != null) {
                String message = ((Context) ref.get()).getResources().getString(payError.getMessageResId());
                callback.onShowErrorInfo((Context) ref.get(), message);

                PayErrorReporter.Companion reporter = PayErrorReporter.Companion;
                reporter.reportErrorToCallback(channel, message, callback);
                reporter.reportError(channel, message);
            }
        }
    }

    /**
     * 调起支付流程
     */
    public abstract PayStep startPay(Activity activity) throws PayException, PayNotSupportedException, AppNotInstalledException;

    /**
     * Does nothing when resultCallback is null. An empty msg or rawResp key is left out; for
     * example, reportResult(3, "x", "") sends {"code":3,"msg":"x"}. JSON or callback exceptions
     * are caught and printed.
     */
    public final void reportResult(int resultCode, String resultMsg, String rawResp) {
        if (this.resultCallback != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("code", resultCode);
                if (!TextUtils.isEmpty(resultMsg)) {
                    result.put("msg", resultMsg);
                }

                if (!TextUtils.isEmpty(rawResp)) {
                    result.put("raw_code", rawResp);
                }

                this.resultCallback.onResult(result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

}
