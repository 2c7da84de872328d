/*
 * One executable stage of a payment, holding the parsed parameters, the result handler and its
 * owning flow. start checks that a sign is present before handing off to the subclass's execute.
 * If the check fails, start binds itself to the flow and rethrows, and the exception reaches
 * doPay's handler.
 */
package pay.task;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.bytedance.sdk.empay.proguard.common.PayException;
import com.alralin.empay.R;

public abstract class PayStep implements PayStateHandler {

    public final PayParams payParams;
    public final PayResultHandler notifier;
    public final PayFlow flow;
    public final ICJPayBasisPaymentService.OnPayResultCallback payCallback;

    /**
     * Stamped at the start of every start call, before validation, so failed starts are timed as
     * well.
     */
    public long startTime;

    public PayStep(PayParams payParams, PayResultHandler notifier, PayFlow flow, ICJPayBasisPaymentService.OnPayResultCallback payCallback) {

        this.payParams = payParams;
        this.notifier = notifier;
        this.flow = flow;
        this.payCallback = payCallback;
    }


    public final void start() throws PayException {
        //开始调用当前Step.start()方法，当前的时间
        startTime = System.currentTimeMillis();

        try {
            if (payParams != null && !TextUtils.isEmpty(payParams.sign)) {
                execute();
            } else {
                PayException error = new PayException(R.string.cj_pay_params_error);
                throw error;
            }
        } catch (PayException error) {
            //出错时将当前Step绑定到Flow，再抛出异常
            flow.bindStep(this);
            throw error;
        }
    }

    public abstract void execute();

    public abstract void notifyResult(String tips, PayResultHandler notify);
}
