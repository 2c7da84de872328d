/*
 * Lets one CJPayCounterActivity serve as the callback for many payment-service interfaces, so the
 * verify, card-sign, combine-pay, dialog and QR-code services can read trade data and move the
 * counter screens through one object. Most getters read the static response in ag.b_2.d, or in
 * ag.b_2.a for a few, and return an empty string, zero or false when a safe-call chain hits null.
 * Action callbacks forward to activity methods and to the object returned by activity.D().
 * onFailed does the main branching: it parses a failed trade-confirm body and, by error code, sets
 * activity state fields and picks the next screen.
 */
package app.counter.callback

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import app.json.JsonConverter
import app.util.CommonUtils
import app.util.LoginFailedHandler
import com.android.ttcjpaysdk.base.service.ICJPayCombineCallback
import com.android.ttcjpaysdk.base.service.ICJPayCombineService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedQrCodeServiceCallback
import com.android.ttcjpaysdk.base.service.ICJPayServiceCallBack
import com.android.ttcjpaysdk.base.service.ICJPayVerifyCardSignCallBack
import com.android.ttcjpaysdk.base.service.ICJPayVerifyParamsCallBack
import com.android.ttcjpaysdk.base.service.ICJPayVerifyResultCallBack
import com.android.ttcjpaysdk.base.service.ICJPayVerifyStackStateCallback
import com.android.ttcjpaysdk.base.ui.data.CJPayKeepDialogInfo
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmResponseBean
import com.android.ttcjpaysdk.ttcjpayapi.IBlockDialog
import com.bytedance.sdk.empay.proguard.ah.b_2
import com.bytedance.sdk.empay.proguard.q.d_2
import com.alralin.empay.R
import org.json.JSONObject

/**
 * 收银台回调实现类
 *
 * 功能：
 * - 实现各种收银台回调接口
 * - 处理验证、卡签约、组合支付等回调
 * - 协调 Activity 与底层服务的交互
 */
class CounterCallbackImpl(val activity: CJPayCounterActivity) : ICJPayVerifyResultCallBack,
    com.bytedance.sdk.empay.proguard.au.f_2.b_2,
    com.bytedance.sdk.empay.proguard.au.d_2.a_2, ICJPayVerifyStackStateCallback,
    ICJPayVerifyCardSignCallBack,
    ICJPayCombineCallback, IBlockDialog.IDialogCallback,
    ICJPayServiceCallBack,
    ICJPayVerifyParamsCallBack,
    ICJPayIntegratedQrCodeServiceCallback {

    override fun b(angle: Int) {
    }

    override fun a(currentapplied: Int) {
        // The value is forwarded to D().c only when activity.H() returns false and activity.I()
        // returns true; in any other case it is dropped.
        if(!activity.H() && activity.I()) {
            activity.D().c(currentapplied)
        }
    }

    override fun a() {
        activity.i()
    }

    /**
     * 跳转到确认支付页面
     */
    override fun toConfirm() {
        activity.x()
    }

    /**
     * 获取真实姓名
     */
    override fun getRealName(): String {
        val tradeConfirm = com.bytedance.sdk.empay.proguard.ag.b_2.d
        // Only a null response gives the empty string here; data, pay_params, channel_data and
        // user_info are read without safe calls, unlike getTradeNo, which returns empty for a null
        // at any level.
        return if (tradeConfirm == null) "" else tradeConfirm.data.pay_params.channel_data.user_info.m_name
    }

    /**
     * 获取手机号
     */
    override fun getMobile(): String {
        val tradeConfirm = com.bytedance.sdk.empay.proguard.ag.b_2.d
        return if (tradeConfirm == null) "" else tradeConfirm.data.pay_params.channel_data.user_info.mobile
    }

    /**
     * 获取用户UID
     */
    override fun getUid(): String {
        val tradeConfirm = com.bytedance.sdk.empay.proguard.ag.b_2.d
        return if (tradeConfirm == null) "" else tradeConfirm.data.pay_params.channel_data.user_info.uid
    }

    /**
     * 获取支付用户UID
     */
    override fun getPayUid(): String {
        val tradeConfirm = com.bytedance.sdk.empay.proguard.ag.b_2.d
        return if (tradeConfirm == null) "" else tradeConfirm.data.pay_params.channel_data.user_info.pay_uid
    }

    /**
     * 获取交易号
     */
    override fun getTradeNo(): String {
        // Every step uses a safe call, so a null at any level, or a null trade_no, gives an empty
        // string.
        return com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.trade_info?.trade_no ?: ""
    }

    /**
     * 获取交易号（一步支付）
     */
    override fun getTradeNoForOneStep(): String {
        // Reads from ag.b_2.a rather than ag.b_2.d; getKeepDialogInfo reads the same path for
        // tradeNoSp.
        return com.bytedance.sdk.empay.proguard.ag.b_2.a?.data?.trade_info?.trade_no ?: ""
    }

    /**
     * 获取商户ID
     */
    override fun getMerchantId(): String {
        val tradeConfirm = com.bytedance.sdk.empay.proguard.ag.b_2.d
        return if (tradeConfirm == null) "" else tradeConfirm.data.pay_params.channel_data.merchant_info.merchant_id
    }

    /**
     * 获取应用ID
     */
    override fun getAppId(): String {
        val tradeConfirm = com.bytedance.sdk.empay.proguard.ag.b_2.d
        return if (tradeConfirm == null) "" else tradeConfirm.data.pay_params.channel_data.merchant_info.app_id
    }

    /**
     * 跳转到完成页面
     */
    override fun gotoCompleteFragment() {
        activity.e0()
    }

    /**
     * 跳转到支付方式选择页面
     */
    override fun gotoMethodFragment() {
        activity.d0()
    }

    /**
     * 跳转到绑定银行卡页面
     */
    override fun gotoBindCard() {
        activity.X(true)
    }

    override fun getPayInfo(): JSONObject {
        // Converts the pay_info object to a JSONObject through CommonUtils; the later JSON getters
        // follow the same pattern for their own channel_data fields.
        return CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.pay_info)
    }

    override fun getCommonLogParams(): JSONObject {
        return com.bytedance.sdk.empay.proguard.au.a_2.a.b(activity.x0?.getSource())
    }

    override fun getProcessInfo(): JSONObject {
        // Unlike getPayInfo, no safe calls are used, so ag.b_2.d and each nested object must be
        // non-null when this is called.
        return CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.ag.b_2.d.data.pay_params.channel_data.process_info)
    }

    override fun getTradeConfirmParams(): JSONObject {
        // The result of ag.b_2.e() decides where the selected payment method comes from. When it
        // is true, z0's selected card is used, and it becomes null if it is not a
        // PaymentMethodInfo. When it is false, v0.g is used. getCardSignBizContentParams makes the
        // same split.
        return if (com.bytedance.sdk.empay.proguard.ag.b_2.e()) {
            CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.au.a_2.a.a(
                com.bytedance.sdk.empay.proguard.ag.b_2.d, activity.z0?.getSelectedCardInfo() as? PaymentMethodInfo))
        } else {
            CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.au.a_2.a.a(
                com.bytedance.sdk.empay.proguard.ag.b_2.d, activity.v0?.g))
        }
    }

    override fun getMethod(): String {
        // Empty when v0, its g, or paymentType is null.
        return activity.v0?.g?.paymentType ?: ""
    }

    override fun onClose() {
        // Passes 104 to e3.b_2.a().b before activity.t(). closeAll does the same with 103, and
        // onLoginFailed passes 108 before calling the login handler. The number passed is the only
        // difference between onClose and closeAll.
        e3.b_2.a().b(104)
        activity.t()
    }

    override fun closeAll() {
        e3.b_2.a().b(103)
        activity.t()
    }

    override fun onLoginFailed() {
        e3.b_2.a().b(108)
        LoginFailedHandler.handle()
    }

    override fun parseTradeConfirmResponse(tradeConfirmResponseBean: JSONObject?): JSONObject? {
        // The body is returned unchanged; no parsing or filtering happens here.
        return tradeConfirmResponseBean
    }

    override fun onTradeConfirmStart() {
        // z0's UI calls run only when activity.S() is true, while D().v() runs in every case.
        // onTradeConfirmFailed and the card-sign callbacks follow the same split.
        if (activity.S()) {
            activity.z0?.showBigLoading()
        }
        activity.D().v()
    }

    override fun onTradeConfirmFailed(msg: String?) {
        if (activity.S()) {
            activity.z0?.processRoutineErrorCode(msg, true)
        }
        // Both calls here get true as the boolean, where onCardSignFailed and onCardSignSuccess
        // pass false.
        b_2.a(activity.D(), msg, true, null, 4, null)
    }

    override fun getVerifyInfo(): JSONObject {
        val activity: CJPayCounterActivity = activity
        val verifyInfo = JSONObject()
        var isDowngrade = activity.w0?.isFingerprintPayDowngrade()
        // verify_change_type is set to downgrade when S0 is true or w0 reports a fingerprint
        // downgrade. A null w0 leaves isDowngrade null, which the == true check treats as false.
        // In any other case the returned object is empty.
        if (activity.S0  || isDowngrade == true) {
            d_2.a(verifyInfo, "verify_change_type", "downgrade")
        }
        return verifyInfo
    }

    override fun performPageHeightAnimation(pageHeight: Int, renewPageHeight: Boolean, animation: Boolean, modifyContainerView: Boolean) {
        // With modifyContainerView, the view from D().g() is resized directly and the animation
        // flag is ignored. Otherwise every argument, animation included, goes to f.a_2.a.
        if (modifyContainerView) {
            var pageHeight = pageHeight
            if (renewPageHeight) {
                // Replaces the given height with D().h(), the same value getUnknownFragmentHeight
                // returns.
                pageHeight = activity.D().h()
            }
            val containerHeight = com.bytedance.sdk.empay.proguard.q.a_2.a(pageHeight, activity)
            // A zero or negative result from q.a_2.a leaves the layout untouched.
            if (containerHeight > 0) {
                activity.D().g()?.layoutParams?.height = containerHeight
                activity.D().g()?.requestLayout()
            }
        } else {
            com.bytedance.sdk.empay.proguard.f.a_2.a(activity, activity.D(), pageHeight, renewPageHeight, animation, null)
        }
    }

    override fun onSuccess(signResponseMap: Map<Any?, Any?>?, jsonObjectBody: JSONObject?) {
        // Sign response entries are merged into A0 only when the map is present. The query body is
        // bound even when it is null, and U() runs in every case.
        if (signResponseMap != null) {
            activity.A0?.putAll(signResponseMap)
        }
        activity.x0?.bindTradeQueryData(jsonObjectBody)
        activity.U()
    }

    override fun getKeepDialogInfo(): JSONObject {
        val paymentMethodInfo = activity.v0?.g
        val keepDialogInfo = CJPayKeepDialogInfo()
        // True only when a payment method is selected and its voucher label is non-empty.
        keepDialogInfo.mHasVoucher = paymentMethodInfo != null && !TextUtils.isEmpty(paymentMethodInfo.voucher_info.vouchers_label)
        // tradeNoSp comes from ag.b_2.a and tradeNoTp from ag.b_2.d, and each falls back to an
        // empty string.
        keepDialogInfo.tradeNoSp = com.bytedance.sdk.empay.proguard.ag.b_2.a?.data?.trade_info?.trade_no ?: ""
        keepDialogInfo.tradeNoTp = com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.trade_info?.trade_no ?: ""
        // mShouldShow is always set to true here, while the back-button flag is copied from
        // activity.Q0.
        keepDialogInfo.mShouldShow = true
        keepDialogInfo.mIsBackButtonPressed = activity.Q0
        keepDialogInfo.jh_merchant_id = com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.merchant_info?.jh_merchant_id ?: ""
        keepDialogInfo.retain_info = com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.pay_info?.retain_info
        return CommonUtils.toJsonObject(keepDialogInfo)
    }

    override fun startVerifyForPwd() {
        activity.c0()
    }

    override fun startVerifyFingerprint() {
        CJPayCounterActivity.a0(activity)
    }

    override fun getShowNoPwdButton(): Int {
        // 0 when any level of the chain is null.
        return com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.show_no_pwd_button ?: 0
    }

    override fun getOneStepGuideInfoParams(): JSONObject {
        return CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.nopwd_guide_info)
    }

    override fun onResult(result: String?) {
        // The result string is ignored; E().o() is called for any value, including null.
        activity.E().o()
    }

    override fun isBindCard(): Boolean {
        // True only when e.a.a reports a value above zero for ag.b_2.a.
        return com.bytedance.sdk.empay.proguard.au.e.a.a(com.bytedance.sdk.empay.proguard.ag.b_2.a) > 0
    }

    override fun isCardInactive(): Boolean {
        return com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.need_resign_card ?: false
    }

    override fun startVerifyForCardSign() {
        CJPayCounterActivity.Z(activity)
    }

    override fun startPayWithoutPwd() {
        CJPayCounterActivity.b0(activity)
    }

    override fun setRealVerifyType(verifyType: Int) {
        // Stores the type as its decimal string, so 2 becomes "2". Nothing is written if any level
        // of the chain is null.
        com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.user_info?.real_check_type = verifyType.toString()
    }

    override fun isLocalEnableFingerprint(): Boolean? {
        // Returns null when w0 is null. The uid argument is the uid of whatever e.a.d returns for
        // ag.b_2.a.
        return activity.w0?.isLocalEnableFingerprint(activity,
            com.bytedance.sdk.empay.proguard.au.e.a.d(com.bytedance.sdk.empay.proguard.ag.b_2.a).uid, true)
    }

    override fun setCheckoutResponseBean(responseBody: JSONObject?) {
        // The config from a_2.a.c() is turned into JSON by JsonConverter and passed with the
        // response body. Nothing is set when x0 is null.
        val b2bSDKConfig = com.bytedance.sdk.empay.proguard.au.a_2.a.c()
        activity.x0?.setCheckoutResponseBean(responseBody, JsonConverter.toJson(b2bSDKConfig))
    }

    override fun getUnknownFragmentHeight(): Int {
        return activity.D().h()
    }

    override fun onCardSignFailed(errorMsg: String?) {
        // Failure and success run the same four steps: hide the button loading, pass a message
        // with false, call D().s(), then call b_2.a. onCardSignSuccess passes an empty string
        // where this passes errorMsg.
        if (activity.S()) {
            activity.z0?.hideBtnLoading()
            activity.z0?.processRoutineErrorCode(errorMsg, false)
        }
        activity.D().s()
        b_2.a(activity.D(), errorMsg, false, null, 4, null)
    }

    override fun onCardSignStart() {
        // Turns on query-connecting and button loading on z0 only when S() is true, then always
        // calls D().b(true) and D().a(1). The success and failure callbacks hide the button
        // loading again.
        if (activity.S()) {
            activity.z0?.isQueryConnecting(true)
            activity.z0?.showBtnLoading()
        }
        activity.D().b(true)
        activity.D().a(1)
    }

    override fun onCardSignSuccess() {
        if (activity.S()) {
            activity.z0?.hideBtnLoading()
            activity.z0?.processRoutineErrorCode("", false)
        }
        activity.D().s()
        b_2.a(activity.D(), "", false, null, 4, null)
    }

    override fun onFailed(tradeConfirmResponseBody: JSONObject?, signResponseBody: JSONObject?) {
        // A body that cannot be parsed, or that has no code, ends the method with no action. Each
        // code listed below sets activity state and picks the next screen. Any other code matches
        // no branch and nothing happens.
        val tradeConfirmResponse = CommonUtils.parseJsonToObject(tradeConfirmResponseBody, TradeConfirmResponseBean::class.java)
        val tradeConfirmCode = tradeConfirmResponse?.code
        if (tradeConfirmResponse == null || tradeConfirmCode == null) {
            return
        }
        when (tradeConfirmCode) {
            "CD005002" -> {
                // For combinepay, the selected card number from z0 goes to both e.a.c and e.a.b,
                // and the error type is set to OldCardInsufficentError. The method then returns,
                // skipping the single-method handling that follows.
                if ("combinepay" == tradeConfirmResponse.pay_type) { // 主卡余额不足
                    val validCard = activity.z0?.getSelectedCardNo()
                    com.bytedance.sdk.empay.proguard.au.e.a.c(validCard)
                    com.bytedance.sdk.empay.proguard.au.e.a.b(validCard)
                    activity.z0?.setErrorType(ICJPayCombineService.CombinePayErrorType.OldCardInsufficentError)
                    // The three r0 calls on F() and E() run only when the combine payment started
                    // from the confirm fragment; the header refresh and V() run in either case.
                    if (activity.z0?.getPaySource() == ICJPayCombineService.CombinePaySource.FromConfirmFragment) {
                        activity.r0?.let {
                            it.a(activity.F(), false)
                            it.a(activity.E(), 0, 1)
                            it.a(activity.F(), 0, 1)
                        }
                    }
                    activity.z0?.refreshCombinePayHeader()
                    activity.V()
                    return
                }
                val msg = tradeConfirmResponse.msg
                // A non-empty card number of the current method goes to the front of list
                // ag.b_2.i, and the message goes to ag.b_2.k. Then d0() opens the method page, the
                // same call gotoMethodFragment makes.
                val validCard: String = activity.v0?.g?.card_no ?: ""
                if (!TextUtils.isEmpty(validCard)) {
                    com.bytedance.sdk.empay.proguard.ag.b_2.i?.add(0, validCard)
                }
                com.bytedance.sdk.empay.proguard.ag.b_2.k = msg
                activity.d0()
            }
            "CD005102" -> {
                // Sets the same fields as the income case of CD005111 to CD005114, and also copies
                // the code and fail reason into M0. K0 falls back to the string resource when the
                // subtitle is null.
                activity.N0 = true
                activity.O0 = tradeConfirmResponse.change_pay_type_desc
                activity.K0 = tradeConfirmResponse.unavailable_pay_type_sub_title
                    ?: activity.getString(R.string.cj_pay_income_not_available)
                activity.M0 = tradeConfirmResponse.icon_tips
                activity.M0?.error_code = tradeConfirmResponse.code
                activity.M0?.error_message = tradeConfirmResponse.biz_fail_reason
                activity.J0 = true
                activity.d0()
            }
            "CD005006" -> {
                // Without button_info no dialog is built and the method returns. Each of the three
                // button actions gets a new CounterCallbackImpl for the same activity. The builder
                // receives 300 through h and is then passed to activity.m.
                tradeConfirmResponse.button_info?: return
                val counterCallback = CounterCallbackImpl(activity)
                val builder = com.bytedance.sdk.empay.proguard.ad.c.a(activity)
                    .a(com.bytedance.sdk.empay.proguard.au.d_2.a(tradeConfirmResponse.button_info.left_button_action,
                        activity.l0, activity, counterCallback))
                    .b(com.bytedance.sdk.empay.proguard.au.d_2.a(tradeConfirmResponse.button_info.right_button_action,
                        activity.l0, activity, counterCallback))
                    .c(com.bytedance.sdk.empay.proguard.au.d_2.a(tradeConfirmResponse.button_info.action,
                        activity.l0, activity, counterCallback))
                    .h(300)
                builder.a(tradeConfirmResponse.button_info)
                activity.m(builder)
            }
            "CD005008" -> {
                // bank_card_id is read without safe calls, so ag.b_2.d and its nested objects must
                // be present. A non-empty id is mapped in U0 to the hint's status_msg, keyed by
                // the id's string form.
                val validCardNum0 = com.bytedance.sdk.empay.proguard.ag.b_2.d.data.pay_params.channel_data.pay_info.bank_card_id
                val nonEnoughMsg0 = tradeConfirmResponse.hint_info.optString("status_msg")
                if (!TextUtils.isEmpty(validCardNum0)) {
                    activity.U0["$validCardNum0"] = nonEnoughMsg0
                }
                activity.O(tradeConfirmResponse.hint_info, tradeConfirmResponse.exts.optString("ext_param"),
                    tradeConfirmResponse.cashier_tag, tradeConfirmResponse.code, tradeConfirmResponse.msg)
            }
            "CD005111", "CD005112", "CD005113", "CD005114" -> {
                // balance sets I0, while income sets J0. Both set N0, O0, K0 and M0 and then call
                // d0(). For any other pay_type these codes do nothing.
                if ("balance" == tradeConfirmResponse.pay_type) {
                    activity.I0 = true
                    activity.N0 = true
                    activity.O0 = tradeConfirmResponse.change_pay_type_desc
                    activity.K0 = tradeConfirmResponse.unavailable_pay_type_sub_title
                        ?: activity.getString(R.string.cj_pay_income_not_available)
                    activity.M0 = tradeConfirmResponse.icon_tips
                    activity.d0()
                    return
                }
                if ("income" == tradeConfirmResponse.pay_type) {
                    activity.N0 = true
                    activity.O0 = tradeConfirmResponse.change_pay_type_desc
                    activity.K0 = tradeConfirmResponse.unavailable_pay_type_sub_title
                        ?: activity.getString(R.string.cj_pay_income_not_available)
                    activity.M0 = tradeConfirmResponse.icon_tips
                    activity.J0 = true
                    activity.d0()
                }
            }
            "CD005103" -> {
                // hint_info is read from the raw body, not the parsed bean, and a missing body or
                // msg gives an empty title. One empty ContentInfo is appended to M0's content
                // list, and L0 is set before N is called.
                val cmbPayHintInfoJson = tradeConfirmResponseBody?.optJSONObject("hint_info")
                activity.M0 = IconTips()
                activity.M0?.title = cmbPayHintInfoJson?.optString("msg", "") ?: ""
                val contentInfo = IconTips.ContentInfo()
                activity.M0?.content_list?.add(contentInfo)
                activity.M0?.error_code = tradeConfirmResponse.code
                activity.M0?.error_message = tradeConfirmResponse.biz_fail_reason
                activity.L0 = true
                activity.N("", true, false)
            }
            "CD005105" -> {
                // The raw body is kept in H0. toConfirm then calls x() before N and the two D()
                // calls.
                activity.H0 = tradeConfirmResponseBody
                activity.r0?.a(activity.F(), false)
                toConfirm()
                activity.N("", true, false)
                activity.D().x()
                activity.D().s()
            }
            "CD005104", "CD005022" -> {
                // Empty when the body is null or combine_type is missing.
                val combineTypeStr = tradeConfirmResponseBody?.optString("combine_type", "") ?: ""
                // The fallback applies when the body is null or the field is missing or empty.
                activity.K0 = tradeConfirmResponseBody?.optString("unavailable_pay_type_sub_title", "")
                    ?.takeIf { it.isNotEmpty() }
                    ?: activity.getString(R.string.cj_pay_income_not_available)
                // BalanceAndBankCard sets I0, IncomeAndBankCard sets J0, and any other value sets
                // neither. toConfirm runs in every case.
                if (ICJPayCombineService.CombineType.BalanceAndBankCard.getType() == combineTypeStr) {
                    activity.I0 = true
                } else if (ICJPayCombineService.CombineType.IncomeAndBankCard.getType() == combineTypeStr) {
                    activity.J0 = true
                }
                toConfirm()
                // 组合支付受限信息：限制按钮与银行卡ID
                val combineLimitInfo = JSONObject()
                // JSONObject.put with a null value removes the key, so a missing
                // combine_limit_button is left out. bank_card_id is null only when the body itself
                // is null.
                combineLimitInfo.put("combine_limit_button", tradeConfirmResponseBody?.optJSONObject("combine_limit_button"))
                combineLimitInfo.put("bank_card_id", tradeConfirmResponseBody?.optString("bank_card_id", ""))
                // The pay type falls back to empty when z0 or its combine type is null. The code
                // and fail reason come from the parsed bean.
                activity.D().b(combineLimitInfo,
                    false, activity.z0?.getCombineType()?.getPayType() ?: "", tradeConfirmResponse.code,
                    tradeConfirmResponse.biz_fail_reason)
            }
        }
    }

    override fun getNoPwdPayStyle(): Int {
        return com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.show_no_pwd_confirm_page ?: 0
    }

    override fun getNoPwdPayInfo(): JSONObject {
        return CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.secondary_confirm_info)
    }

    override fun getTopRightBtnInfo(): JSONObject {
        return CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.top_right_btn_info)
    }

    override fun getQueryResultTimes(): Int {
        // 0 when result_page_show_conf or any outer level is null.
        return com.bytedance.sdk.empay.proguard.ag.b_2.d?.data?.pay_params?.channel_data?.result_page_show_conf?.query_result_times ?: 0
    }

    override fun getCardSignBizContentParams(): JSONObject {
        return if (com.bytedance.sdk.empay.proguard.ag.b_2.e()) {
            CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.au.a_2.a.b(
                com.bytedance.sdk.empay.proguard.ag.b_2.d, activity.z0?.getSelectedCardInfo() as? PaymentMethodInfo))
        } else {
            CommonUtils.toJsonObject(com.bytedance.sdk.empay.proguard.au.a_2.a.b(
                com.bytedance.sdk.empay.proguard.ag.b_2.d, activity.v0?.g))
        }
    }

    override fun getCertificateType(): String {
        val tradeConfirm = com.bytedance.sdk.empay.proguard.ag.b_2.d
        return if (tradeConfirm == null) "" else tradeConfirm.data.pay_params.channel_data.user_info.certificate_type
    }

    override fun getButtonColor(): String {
        // q3.d_2.a().e() is called twice, once for the null check and once for the read. The value
        // read is cast to String, so a non-String value throws ClassCastException.
        return if (q3.d_2.a().e() == null) {
            ""
        } else {
            q3.d_2.a().e().d.b as String
        }
    }

    override fun getHttpRiskInfo(funcTag: Boolean): JSONObject? {
        // funcTag is not used. The result is null when a_2.a.a() returns null.
        return com.bytedance.sdk.empay.proguard.au.a_2.a.a()?.toJson()
    }

    override fun getErrorDialogClickListener(errMsgType: Int, dialog: Dialog?, context: Activity?, actionText1: String?, actionText2: String?, actionText3: String?, params: View.OnClickListener?): View.OnClickListener? {
        // Every argument goes unchanged to a_2.a.a, which builds the listener; this method adds no
        // handling of its own.
        return com.bytedance.sdk.empay.proguard.au.a_2.a.a(
            errMsgType, dialog,context, actionText1, actionText2, actionText3, params)
    }

}
