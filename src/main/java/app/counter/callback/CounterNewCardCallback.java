/*
 * Builds the JSON config the pay SDK's new-card flow asks for, and forwards loading-state changes
 * to the counter activity. getPayNewCardConfigs reads the stored confirm response b_2.d three
 * times, walks each nested path with null checks, and falls back when any level is missing.
 * showLoading does no UI work itself. It wraps this callback in a type-0 CounterTask and posts it
 * to the activity's UI thread, where that task reads activity and showResult back.
 */
package app.counter.callback;

import com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback;
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity;
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean;
import com.bytedance.sdk.empay.proguard.ag.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class CounterNewCardCallback implements ICJPayNewCardCallback {
    /**
     * Activity whose UI thread runs the loading task and whose D() object that task calls into.
     */
    public final CJPayCounterActivity activity;
    /**
     * When false, the type-0 task also calls activity.f0() after the non-loading calls; when true
     * it stops after them.
     */
    public final boolean showResult;

    public CounterNewCardCallback(CJPayCounterActivity activity, boolean showResult) {
        this.activity = activity;
        this.showResult = showResult;
    }

    @Override // com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback
    public final JSONObject getPayNewCardConfigs() {
        String outTradeNo;
        Integer queryResultTimes;
        String tradeNo;
        // Every put shares one try block, so a JSONException skips the remaining keys and the
        // partly filled object is still returned.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("uid", com.bytedance.sdk.empay.proguard.au.e.a.d(b_2.a).uid);
            jSONObject.put("isNotifyAfterPayFailed", true);
            CounterTradeConfirmResponseBean counterTradeConfirmResponseBean = b_2.d;
            // Any null level leaves outTradeNo null, and org.json's put with a null value removes
            // the mapping, so trade_no is then absent rather than set.
            if (counterTradeConfirmResponseBean == null || counterTradeConfirmResponseBean.data == null || counterTradeConfirmResponseBean.data.pay_params == null || counterTradeConfirmResponseBean.data.pay_params.channel_data == null || counterTradeConfirmResponseBean.data.pay_params.channel_data.trade_info == null) {
                outTradeNo = null;
            } else {
                outTradeNo = counterTradeConfirmResponseBean.data.pay_params.channel_data.trade_info.out_trade_no;
            }
            jSONObject.put("trade_no", outTradeNo);
            jSONObject.put("process_id", b_2.a().promotion_process.process_id);
            CounterTradeConfirmResponseBean counterTradeConfirmResponseBean2 = b_2.d;
            // A missing result page config reports 0 query times instead of omitting the key.
            int times = 0;
            if (counterTradeConfirmResponseBean2 == null || counterTradeConfirmResponseBean2.data == null || counterTradeConfirmResponseBean2.data.pay_params == null || counterTradeConfirmResponseBean2.data.pay_params.channel_data == null || counterTradeConfirmResponseBean2.data.pay_params.channel_data.result_page_show_conf == null) {
                queryResultTimes = null;
            } else {
                queryResultTimes = Integer.valueOf(counterTradeConfirmResponseBean2.data.pay_params.channel_data.result_page_show_conf.query_result_times);
            }
            if (queryResultTimes != null) {
                times = queryResultTimes.intValue();
            }
            jSONObject.put("query_result_time", times);
            CounterTradeConfirmResponseBean counterTradeConfirmResponseBean3 = b_2.d;
            if (counterTradeConfirmResponseBean3 == null || counterTradeConfirmResponseBean3.data == null || counterTradeConfirmResponseBean3.data.pay_params == null || counterTradeConfirmResponseBean3.data.pay_params.channel_data == null || counterTradeConfirmResponseBean3.data.pay_params.channel_data.trade_info == null) {
                tradeNo = null;
            } else {
                tradeNo = counterTradeConfirmResponseBean3.data.pay_params.channel_data.trade_info.trade_no;
            }
            // Unlike trade_no, query_trade_no is always written, as an empty string when the
            // response lacks it.
            if (tradeNo == null) {
                tradeNo = "";
            }
            jSONObject.put("query_trade_no", tradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    @Override // com.android.ttcjpaysdk.base.service.ICJPayNewCardCallback
    public final void showLoading(boolean loading) {
        // The loading flag travels in the task's retry field: true leads to D().a(3), false to the
        // x, s and u calls.
        this.activity.runOnUiThread(new CounterTask(0, loading, this));
    }
}
