/*
 * Turns a payment response body into one flat record. It reads the "data" object, copies channel
 * fields from its "sdk_info" object and trade fields from "trade_info". When both are present, it
 * builds queryString from the sign plus every trade_info entry except tt_sign and tt_sign_type,
 * sorted by key. parse never throws; on any error it returns whatever fields were filled so far.
 */
package pay.task;

import android.text.TextUtils;

import com.bytedance.sdk.empay.proguard.common.NameValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PayParams {
    /**
     * Set from data.pay_way first, then overwritten by trade_info.way (default 1) whenever
     * trade_info exists.
     */
    public int payWay;

    public String sign;
    /**
     * Declared as Object, but parse only stores strings here, which the String cast in parse
     * relies on.
     */
    public Object appId;
    public String partnerId;
    public String packageName;
    public String prepayId;
    public String nonceStr;
    public String signType;
    public String timestamp;

    public String orderInfo;
    public String url;
    public Serializable rawAppId;
    public Serializable fromHtml;

    public Serializable ttSign;
    public Serializable callbackUrl;
    public Serializable ttSignType;

    // 排序后的 key=value&... 字符串
    public String queryString;

    /**
     * Malformed JSON or a missing "data" object returns an instance whose strings are null and
     * whose payWay is 0.
     */
    public static PayParams parse(String body) {

        PayParams params = new PayParams();

        try {

            JSONObject data = new JSONObject(body);
            data = data.optJSONObject("data");

            if (data == null) {
                return params;
            }

            JSONObject sdkInfo = data.optJSONObject("sdk_info");
            JSONObject tradeInfo = data.optJSONObject("trade_info");

            // getInt throws for a non-numeric pay_way. The exception is caught below and leaves
            // every later field unset.
            if (data.has("pay_way")) {
                params.payWay = data.getInt("pay_way");
            }

            if (sdkInfo != null) {
                params.sign = sdkInfo.optString("sign");
                params.packageName = sdkInfo.optString("package");
                params.timestamp = sdkInfo.optString("timestamp");
                params.partnerId = sdkInfo.optString("partner_id");

                // These pairs fall back from the underscored key to the joined one; for example,
                // sdk_info {"partnerid":"p1"} gives partnerId "p1". optString yields "" for a
                // missing key, so the fields end up empty rather than null.
                if (TextUtils.isEmpty(params.partnerId)) {
                    params.partnerId = sdkInfo.optString("partnerid");
                }

                params.appId = sdkInfo.optString("app_id");
                if (TextUtils.isEmpty((String) params.appId)) {
                    params.appId = sdkInfo.optString("appid");
                }

                params.prepayId = sdkInfo.optString("prepay_id");
                if (TextUtils.isEmpty(params.prepayId)) {
                    params.prepayId = sdkInfo.optString("prepayid");
                }


                params.nonceStr = sdkInfo.optString("nonce_str");
                if (TextUtils.isEmpty(params.nonceStr)) {
                    params.nonceStr = sdkInfo.optString("noncestr");
                }

                params.signType = sdkInfo.optString("sign_type");
                params.orderInfo = sdkInfo.optString("order_info");

                params.url = sdkInfo.optString("url");
                // Unlike appId, this field reads only "appid" and has no "app_id" preference.
                params.rawAppId = sdkInfo.optString("appid");
                params.fromHtml = sdkInfo.optString("from_html");

            }

            if (tradeInfo != null) {
                params.ttSign = tradeInfo.optString("tt_sign");
                params.callbackUrl = tradeInfo.optString("call_back_url");
                params.payWay = tradeInfo.optInt("way", 1);
                params.ttSignType = tradeInfo.optString("tt_sign_type");
            }

            if (sdkInfo != null && tradeInfo != null) {


                final ArrayList<NameValuePair> params2 = new ArrayList<NameValuePair>();
                // The copy goes through the JSON text, so removing the signature keys leaves the
                // parsed tradeInfo unchanged.
                JSONObject copyTradeInfo = new JSONObject(tradeInfo.toString());

                //  将签名放入参数列表中
                params2.add(new NameValuePair("sign", params.sign));

                copyTradeInfo.remove("tt_sign");
                copyTradeInfo.remove("tt_sign_type");

                for (Iterator<String> keys = copyTradeInfo.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Keys are lowercased before sorting, so the sort is done on lowercase names.
                    params2.add(new NameValuePair(key.toLowerCase(), copyTradeInfo.optString(key, "")));
                }

                // 按key排序后拼接
                Collections.sort(params2, new SortingComparator(0));
                // Pairs are joined as name=value with "&" between them and no encoding. For
                // example, sign "S" and trade_info {"Way":1,"amount":"5","tt_sign":"x"} give
                // "amount=5&sign=S&way=1".
                StringBuilder result = new StringBuilder();
                final boolean[] isFirst = {true};


                for (NameValuePair nvp : (ArrayList<NameValuePair>) params2) {
                    if (!isFirst[0]) {
                        result.append("&");
                    }

                    result.append(nvp.getName());
                    result.append("=");
                    result.append(nvp.getValue());

                    isFirst[0] = false;
                }

                params.queryString = result.toString();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return params;
    }

    public final void copyFrom(LinkedHashMap<String, String> queParams) {

        for (Map.Entry<String, String> entry : queParams.entrySet()) {
            ((HashMap<String, String>) this.ttSignType).put(entry.getKey(), entry.getValue());
        }
    }
}
