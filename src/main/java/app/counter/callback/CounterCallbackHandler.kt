/*
 * Passes payment SDK callbacks on to a CJPayCounterActivity. Each body runs inside activity.run,
 * so bare names such as z0, D(), N, Y, r0 and x0 are the activity's own members. Most loading,
 * confirm and fingerprint callbacks call z0 only when S() is true and then always call a D()
 * method. onBindCardPayResult picks a branch from the result string and writes activity state (H0,
 * I0, J0, K0, U0, V0). close() later reads V0 and clears U0, so after the CD005008 branch sets V0,
 * even close(false) calls N.
 */
package app.counter.callback

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import app.tracking.GaltaNorCallBackCenter
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.service.ICJPayVerifyFingerprintCallBack
import com.android.ttcjpaysdk.base.service.ICJPayVerifyOneStepPaymentCallBack
import com.android.ttcjpaysdk.base.service.IPayAgainService
import com.android.ttcjpaysdk.base.service.bean.toStringList
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.alralin.empay.R
import org.json.JSONObject
import app.util3.CommonUtils
import java.util.ArrayList

class CounterCallbackHandler(val activity: CJPayCounterActivity) : com.bytedance.sdk.empay.proguard.ai.a_2.a_3, ICJPayVerifyFingerprintCallBack, IPayAgainService.IPayAgainCallback, ICJPayVerifyOneStepPaymentCallBack {
    override fun performLayerViewVisible(showToConfirm: Boolean) {

    }

    /**
     * t0?.a() runs only when the ab.b_2.a.a check on msg returns false; payStatus, result and
     * isCombine are ignored.
     */
    override fun showLoading(msg: String?, payStatus: String, result: Int, isCombine: Boolean) {
        activity.run {
            if (!com.bytedance.sdk.empay.proguard.ab.b_2.a.a(this, msg)) {
                t0?.a()
            }
        }
    }

    /**
     * All three flags are ignored; onVerifyResult runs these same two steps on success.
     */
    override fun hideLoading(msg: Boolean, tag: Boolean, result: Boolean) {
        com.bytedance.sdk.empay.proguard.ab.b_2.a.a()
        activity.t0?.b()
    }

    override fun hideSecurityLoading(msg: Boolean, tag: Boolean) {

    }

    /**
     * Reports the click event, sets result code 103 and then makes the same activity.t() call as
     * closeAll.
     */
    override fun a() {
        com.bytedance.sdk.empay.proguard.au.a_2.a.a("wallet_order_timeout_pop_click", JSONObject())
        GaltaNorCallBackCenter.getInstance().setResultCode(103)
        activity.t()
    }

    override fun b() {
        com.bytedance.sdk.empay.proguard.au.a_2.a.a("wallet_order_timeout_pop_imp", JSONObject())
    }

    /**
     * Passes every argument unchanged to au.a_2.a.a and returns its listener, which may be null.
     */
    override fun getErrorDialogClickListener(type: Int, dialog: Dialog?, hostActivity: Activity?, code: String?, message: String?, action: String?, listener: View.OnClickListener?): View.OnClickListener? {
        return com.bytedance.sdk.empay.proguard.au.a_2.a.a(type, dialog, hostActivity, code, message, action, listener)
    }

    override fun onTradeConfirmStart(status: Int) {
        activity.run {
            // Statuses 3 and 4 show no loading
            if (status != 3 && status != 4) {
                // z0 is touched only when S() is true, but D().v() still runs for every status
                // other than 3 and 4.
                if (S()) {
                    z0?.showBigLoading()
                }
                D().v()
            }
        }
    }

    override fun onTradeConfirmFailed(code: String?) {
        activity.run {
            if (S()) {
                z0?.processRoutineErrorCode(code, true)
            }
            // Unlike the two-argument overload, this one does not call D() directly; it hands a
            // ConfirmFailedTask holding 0, this handler and the code to q.b_2.a with 300L.
            com.bytedance.sdk.empay.proguard.q.b_2.a(this, ConfirmFailedTask(0, this@CounterCallbackHandler, code), 300L)
        }
    }

    override fun a(text: String) {
        activity.run {
            // Text is dropped while C0 is true; GuideFragmentProvider stores the same flag as
            // is_from_outer_pay.
            if (!C0) {
                D().c(text)
            }
        }
    }

    override fun onTradeConfirmFailed(code: String?, type: String?) {
        activity.run {
            if (S()) {
                z0?.processRoutineErrorCode(code, false, type)
            }
            D().a(code, false, type)
        }
    }


    override fun close(force: Boolean) {
        activity.run {
            // force bypasses V0, which the CD005008 branch of onBindCardPayResult sets.
            if (V0 || force) {
                N("", true, false)
            }
            // These run on every close, so reasons stored per bank card id in U0 are dropped each
            // time.
            Y(true)
            U0.clear()
        }
    }

    override fun closeAll() {
        activity.t()
    }

    override fun onTradeConfirmStart() {
        activity.run {
            if (S()) {
                z0?.showBtnLoading()
            }
            D().a(1)
        }
    }

    override fun onFingerprintCancel(code: String?) {
        activity.run {
            if (S()) {
                z0?.processRoutineErrorCode(code, false)
            }
            D().a(code, false)
        }
    }

    /**
     * Same steps as onTradeConfirmStart().
     */
    override fun onFingerprintStart() {
        activity.run {
            if (S()) {
                z0?.showBtnLoading()
            }
            D().a(1)
        }
    }

    /**
     * An empty result returns at once, and any value not listed below falls through with no
     * effect.
     */
    override fun onBindCardPayResult(result: String, params: String?, response: JSONObject?, delay: Long) {
        activity.run {
            if (TextUtils.isEmpty(result)) {
                return
            }
            when (result) {
                "CD005105" -> {
                    H0 = response
                    f0()
                    N("", true, false)
                    D().x()
                    D().s()
                }
                "0" -> {
                    // A null response or a missing trade_query_response passes null on; U() runs
                    // either way.
                    x0?.bindTradeQueryData(response?.optJSONObject("trade_query_response"))
                    U()
                }
                "1" -> {
                    // Both fall back to "" for a null response, which then takes the final else
                    // branch below.
                    var pay_type: String = response?.optString("pay_type", "") ?: ""
                    var nextServerCode: String = response?.optString("code", "") ?: ""
                    // Combine pay maps CD005002 to NewCardInsufficentError and every other code to
                    // NewCardOtherError; both paths end with N("", true, true).
                    if (pay_type == "combinepay") {
                        if (nextServerCode == "CD005002") {
                            val cardId: String = response?.optString("bank_card_id", "") ?: ""
                            val checker = com.bytedance.sdk.empay.proguard.au.e.a
                            checker.c(cardId)
                            checker.b(cardId)
                            z0?.setErrorType(ICJPayCombineService.CombinePayErrorType.NewCardInsufficentError)
                            // The three r0 calls need the FromConfirmFragment source; header and
                            // card list are refreshed in either case.
                            if (z0?.getPaySource() == ICJPayCombineService.CombinePaySource.FromConfirmFragment) {
                                r0?.a(F(), false)
                                r0?.a(E(), 0, 1)
                                r0?.a(F(), 0, 1)
                            }
                            z0?.refreshCombinePayHeader()
                            z0?.refreshCardList()
                            N("", true, true)
                        } else {
                            z0?.setErrorType(ICJPayCombineService.CombinePayErrorType.NewCardOtherError)
                            N("", true, true)
                        }
                    } else if (nextServerCode == "CD005008") {
                        if (response == null) {
                            return
                        }
                        // A missing hint_info returns without calling O or setting V0.
                        val hintInfo = response.optJSONObject("hint_info") ?: return
                        val bankCardId = response.optString("bank_card_id")
                        if (TextUtils.equals(nextServerCode, "CD005008")) {
                            val reason = hintInfo.optString("status_msg")
                            // The status_msg reason is kept in U0 only under a non-empty card id.
                            if (!TextUtils.isEmpty(bankCardId)) {
                                U0[bankCardId] = reason
                            }
                        }
                        val msg = response.optString("msg")
                        val title = response.optJSONObject("exts")?.optString("ext_param") ?: ""
                        val list = ArrayList<String>()
                        val array = response.optJSONArray("cashier_tag")
                        array?.toStringList(list)
                        O(hintInfo, title, list, nextServerCode, msg)
                        // Makes a later close() call N without force; the return skips the
                        // fallback N call.
                        V0 = true
                        return
                    } else {
                        N("", true, false)
                        D().x()
                        D().s()
                    }
                }
                "5", "CD005104" -> {
                    // A null response gives "", which matches neither case below, so I0 and J0
                    // stay as they were; this handler only ever sets them to true.
                    val combineType = response?.optString("combine_type", "") ?: ""
                    // The string resource is used when response is null or the field is missing or
                    // empty.
                    K0 = response?.optString("unavailable_pay_type_sub_title", "")?.takeIf { it.isNotEmpty() } ?: resources.getString(R.string.cj_pay_income_not_available)
                    when {
                        ICJPayCombineService.CombineType.BalanceAndBankCard.type == combineType -> {
                            I0 = true
                        }
                        ICJPayCombineService.CombineType.IncomeAndBankCard.type == combineType -> {
                            J0 = true
                        }
                    }
                    H0 = response
                    r0?.a(F(), false)
                    N("", true, false)
                    D().x()
                    D().s()
                }
                "2" -> {
                    // The only branch that passes a non-empty first argument to N.
                    N("force_quickpay_default", true, false)
                }
                "3" -> {
                    f0()
                }

            }

        }

    }

    override fun onVerifyResult(result: IPayAgainService.VerifyResult, exts: JSONObject?, response: JSONObject?, params: Map<*, *>?, kitDurationMap: JSONObject?) {
        activity.run {
            // Switching on the ordinal ties each case to VerifyResult's declaration order, and
            // ordinals outside 0 to 3 do nothing. Each case forwards to j1 and then calls
            // Y(false), whereas close() passes true.
            when (result.ordinal) {
                0 -> {
                    j1.onSuccess(params, kitDurationMap)
                    com.bytedance.sdk.empay.proguard.ab.b_2.a.a()
                    t0?.b()
                    Y(false)
                }
                1 -> {
                    j1.onFailed(exts, response)
                    Y(false)
                }
                2 -> {
                    j1.onLoginFailed()
                    Y(false)
                }
                3 -> {
                    j1.toConfirm()
                    Y(false)
                }
            }
        }
    }

    override fun onCreditPayActivateResult(code: String, status: Int, price: Int, successDesc: String, activateFailDesc: String) {
        activity.run {
            // status becomes its decimal string, and the last argument to J is always true here.
            J(price, code, status.toString(), successDesc, activateFailDesc, true)
        }
    }

    override fun setCheckoutResponseBean(params: JSONObject?) {
        // With a null x0 the safe call skips its arguments, so c() still runs but configToJson
        // does not.
        com.bytedance.sdk.empay.proguard.au.a_2.a.c().let { config ->
            activity.x0?.setCheckoutResponseBean(
                params,
                CommonUtils.configToJson(config)
            )
        }
    }
}
