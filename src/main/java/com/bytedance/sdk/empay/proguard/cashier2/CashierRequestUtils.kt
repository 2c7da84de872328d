/*
 * Builds the JSON payloads, parameter maps, headers and URLs that cashier requests and analytics
 * events carry, and routes dialog button clicks by a response code. Almost every value is read
 * from CashierGlobalState: the SDK config, the stored counter response and the stored
 * trade-confirm response. Output therefore depends on what was stored before the call; with no
 * counter response, most trade fields are simply left out. Event reporting builds a base object
 * through buildPayInfoJson, or buildFullCashierParams, which extends it, and lays the caller's
 * fields over it. Request builders produce the signed parameter map, headers and typed biz-content
 * objects, and each one attaches risk info taken from the SDK config.
 */
package com.bytedance.sdk.empay.proguard.cashier2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.data.CardItem
import com.android.ttcjpaysdk.integrated.counter.data.CardSignBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CreditItem
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PreTradeCreateParam
import com.android.ttcjpaysdk.integrated.counter.data.PromotionProcessInfo
import com.android.ttcjpaysdk.integrated.counter.data.RiskInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmBizContentParams

import app.tracking.GaltaNorCallBackCenter
import app.tracking.SdkConfig2
import app.util.CommonUtils
import galtanor.settings.SettingsManager
import com.bytedance.sdk.empay.proguard.cashier.CashierH5Launcher
import com.bytedance.sdk.empay.proguard.state.CashierGlobalState
import com.bytedance.sdk.empay.proguard.event.EventBus
import com.bytedance.sdk.empay.proguard.util.ApiHostProvider
import com.bytedance.sdk.empay.proguard.util.DisplayUtils
import com.bytedance.sdk.empay.proguard.navigation.SchemeNavigator
import pay.JsonParamsRequest

import java.net.URLEncoder
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

class CashierRequestUtils {

    companion object CashierRequestUtilsCompanion {
        /**
         * Builds the base from buildDefaultParams, then copies each caller key over it, so a
         * caller value wins on a key clash. The merged object is reported under eventName and also
         * returned.
         */
        @JvmStatic
        fun reportEvent(eventName: String?, eventParams: JSONObject?): JSONObject {
            val params = buildDefaultParams()
            if (eventParams != null) {
                val iterator = eventParams.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // Keys come from keys(), so get() always finds a mapping here; a JSON null is
                    // copied as JSONObject.NULL.
                    params.put(key, eventParams[key])
                }
            }
            GaltaNorCallBackCenter.getInstance().report(eventName, params)
            return params
        }

        fun reportEvent(context: Context?, eventName: String?, eventParams: JSONObject?): JSONObject {
            val params = buildCashierParams(context)
            if (eventParams != null) {
                val iterator = eventParams.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    params.put(key, eventParams[key])
                }
            }
            GaltaNorCallBackCenter.getInstance().report(eventName, params)
            return params
        }

        @JvmStatic
        fun buildBizParams(source: String?): JSONObject {
            val globalConfig = CashierGlobalState.sdkConfig
            if (!TextUtils.isEmpty(globalConfig?.appId) && !TextUtils.isEmpty(globalConfig?.merchantId)) {
                // TextUtils.isEmpty returns true for null, so passing the check means globalConfig
                // was non-null when the !! is reached.
                return buildPayInfoJson(source, globalConfig!!.appId, globalConfig.merchantId)
            }
            val cashier = CashierGlobalState.counterResponse
            val merchantInfo = cashier?.data?.merchant_info
            return if (merchantInfo != null) {
                // Only merchant_info itself is checked for null; its app_id or merchant_id may
                // still be null and are passed on as is.
                buildPayInfoJson(source, cashier.data?.merchant_info?.app_id, cashier.data?.merchant_info?.merchant_id)
            } else {
                val sdk = CashierGlobalState.sdkConfig
                buildPayInfoJson(source, sdk?.appId, sdk?.merchantId)
            }
        }

        @JvmStatic
        fun shouldShowCashierStyle(context: Context?): Boolean {
            val showStyle = CashierGlobalState.counterResponse?.data?.cashdesk_show_conf?.show_style
            return if (showStyle == 2 || showStyle == 3 || showStyle == 6) {
                isLandscapeCashier(null, context)
            } else {
                false
            }
        }

        @JvmStatic
        fun isLandscapeCashier(newConfig: Configuration?, context: Context?): Boolean {
            // A null context returns false before the level is read, even for the
            // OrientationManager branch, which does not use the context.
            if (context == null) return false
            val globalConfig = CashierGlobalState.sdkConfig
            return when (globalConfig?.level) {
                0 -> false
                1, -1 -> {
                    if (newConfig == null) {
                        // Without a Configuration, the screen counts as landscape only when it is
                        // strictly wider than tall; a square screen is not landscape.
                        DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)
                    } else {
                        // Configuration.ORIENTATION_PORTRAIT is 1, so landscape and
                        // ORIENTATION_UNDEFINED (0) both count as landscape here.
                        newConfig.orientation != 1
                    }
                }
                3 -> {
                    if (newConfig == null) {
                        DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)
                    } else {
                        newConfig.orientation != 1
                    }
                }
                else -> {
                    // A missing manager, or orientation 1 or 9, is false; only orientation 0 or 8
                    // is true, and any other value falls to false.
                    val manager = OrientationManager.getInstance()
                    if (manager == null || manager.orientation == 1 || manager.orientation == 9) return false
                    manager.orientation == 0 || manager.orientation == 8
                }
            }
        }

        /**
         * Returns null only for a null response. It walks response.data.pay_params.channel_data
         * without null checks, and bank_card_id stays null when no method is selected.
         */
        fun buildCardSignParams(
            response: CounterTradeConfirmResponseBean?,
            selectedMethod: PaymentMethodInfo?,
        ): CardSignBizContentParams? {
            if (response == null) return null
            return CardSignBizContentParams().apply {
                process_info = response.data.pay_params.channel_data.process_info
                bank_card_id = selectedMethod?.bank_card_id
                // Risk info is taken from a freshly built pay context, not directly from the SDK
                // config; see buildRiskInfoFromCache.
                risk_info = buildRiskInfoFromCache()
            }
        }

        @JvmStatic
        fun buildPayInfoJson(source: String?, appId: String?, merchantId: String?): JSONObject {
            return JSONObject().apply {
                // On Android, JSONObject.put with a null value removes the key, so a null appId or
                // merchantId leaves the field out instead of writing null.
                put("app_id", appId)
                put("merchant_id", merchantId)
                put("", SdkConfig2.hostAid)
                // "Android" and the release are joined with no separator, giving for example
                // "Android13".
                put("os_name", "Android${Build.VERSION.RELEASE}")
                put("app_platform", "native")
                put("galtanor_sdk_version", DisplayUtils.getSdkVersion())
                put("params_for_special", "")
                put("is_chaselight", 1)
                put("is_bankfold", 0)
                // caijing_source appears only for a non-empty source; otherwise the key is absent.
                if (!TextUtils.isEmpty(source)) {
                    put("caijing_source", source)
                }
                // Falls back to 0 when either the SDK config or its count is null.
                put("cashier_source", CashierGlobalState.sdkConfig?.count ?: 0)

                val response = CashierGlobalState.counterResponse
                if (response != null) {
                    // getAuthInfo is called once here and again for is_new_user; both calls read
                    // the same response.
                    val availability = CardNoChecker.helper.getAuthInfo(response)
                    put("identity_type", availability.auth_status)
                    put("trade_no", response.data.trade_info.trade_no)
                    put("is_new_user", if (CardNoChecker.helper.getAuthInfo(response).is_new_user) 1 else 0)

                    val metrics = response.data.fe_metrics
                    // Each front-end metric is copied after the constant fields, so a metric named
                    // trade_no replaces the one written just above. Keys written later, such as
                    // amount or method_list, overwrite a metric of the same name in turn.
                    for (key in metrics.keys()) {
                        put(key, metrics[key] ?: "")
                    }

                    // With show_style 6, methods are split into first and second lists plus
                    // is_comavailable; every other style gets one method_list.
                    val isStyle6 = CashierGlobalState.counterResponse?.data?.cashdesk_show_conf?.show_style == 6
                    if (isStyle6) {
                        put("first_method_list", CardNoChecker.helper.getMethodList(response))
                        put("second_method_list", PaymentTypeHelper.homePageTypes)
                        put("is_comavailable", if (PaymentTypeHelper.isBalanceCombinePay()) 1 else 0)
                    } else {
                        put("method_list", CardNoChecker.helper.getMethodList(response))
                    }

                    // With no pay_source, cashier_style follows outerAidConfig.enabled; with a
                    // pay_source, it follows isSignAndPay(). Either way the value is 1 or 0.
                    val cashierStyle = if (TextUtils.isEmpty(response.data.pay_source)) {
                        if (CashierGlobalState.outerAidConfig.enabled) 1 else 0
                    } else {
                        if (response.data.isSignAndPay()) 1 else 0
                    }
                    put("cashier_style", cashierStyle)
                    // is_bankcard is written as the string "1" or "0", while the neighbouring
                    // flags are integers.
                    put("is_bankcard", if (CardNoChecker.helper.countBankCards(response) > 0) "1" else "0")
                    put("is_balavailable", if (CardNoChecker.helper.isBalanceAvailable(response)) 1 else 0)
                    put("is_have_balance", if (CardNoChecker.helper.isHaveBalance(response)) 1 else 0)
                    put("dy_charge_scene", response.data?.trade_info?.stat_info?.scene)
                    put("amount", response.data.trade_info.amount)

                    // Folding applies only when a positive show count is smaller than the code
                    // list. Example: show count 3 and codes [a, b, c, d, e] give slice 3..4 = [d,
                    // e]. toString makes "[d, e]", and stripping the brackets leaves "d, e".
                    if (response.getPayItemsShowNum() > 0 && response.data.sorted_ptcodes.size > response.getPayItemsShowNum()) {
                        put("is_fold", 1)
                        put(
                            "fold_method",
                            response.data.sorted_ptcodes
                                .slice(response.getPayItemsShowNum()..response.data.sorted_ptcodes.size - 1)
                                .toString()
                                .let { it.substring(1, it.length - 1) },
                        )
                    } else {
                        put("is_fold", 0)
                        put("fold_method", "")
                    }

                    // method, bank_type and bank_name are added only when the global state holds
                    // them.
                    val payMethod = CashierGlobalState.getPaymentMethod()
                    if (!TextUtils.isEmpty(payMethod)) {
                        put("method", payMethod)
                    }
                    if (!TextUtils.isEmpty(CashierGlobalState.getBankType())) {
                        put("bank_type", if (TextUtils.equals("1", CashierGlobalState.getBankType())) "" else "")
                        put("bank_name", CashierGlobalState.getBankName())
                    }

                    // is_creavailable is "1" only for a credit_pay sub-type with status "1". A
                    // missing bytepay list gives "". An empty list falls back to the list in the
                    // global pay-type item. A list with no credit_pay entry gives "".
                    val bytePay = response.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }?.paytype_item
                    val subPayList = bytePay?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                    if (subPayList == null) {
                        put("is_creavailable", "")
                    } else {
                        val items = subPayList.takeIf { it.size != 0 }
                            ?: CashierGlobalState.getPayTypeItemInfo()
                                .paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                        val creditInfo = items?.firstOrNull { it.sub_pay_type == "credit_pay" }
                        if (creditInfo != null) {
                            put("is_creavailable", if ("1" == creditInfo.status) "1" else "")
                        } else {
                            put("is_creavailable", "")
                        }
                    }

                    // Unlike the lookup above, this chain on getPayTypeItemInfo uses plain member
                    // access and no safe calls.
                    val creditPay = CashierGlobalState.getPayTypeItemInfo()
                        .paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                        .firstOrNull { it.sub_pay_type == "credit_pay" }
                    // With installment methods, the list is joined by commas; installments 3, 6
                    // and 12 give "3,6,12". credit_stage becomes the chosen installment, and if
                    // several are marked chosen, the last one wins because each put overwrites.
                    if (creditPay != null && creditPay.pay_type_data.credit_pay_methods.size > 0) {
                        val installments = creditPay.pay_type_data.credit_pay_methods.joinToString(separator = ",") {
                            "${it.installment}"
                        }
                        creditPay.pay_type_data.credit_pay_methods.forEach {
                            if (it.choose) {
                                put("credit_stage", it.installment)
                            }
                        }
                        // Fills in credit_stage when the loop found no chosen method, so the key
                        // is always present in this branch.
                        if (!has("credit_stage")) {
                            put("credit_stage", "")
                        }
                        put("credit_stage_list", installments)
                    } else if (creditPay != null) {
                        val selected = CashierGlobalState.getSelectedPaymentMethodInfo()
                        put("credit_stage", if (selected?.paymentType == "creditpay") "1" else "")
                        put("credit_stage_list", "1")
                    } else {
                        put("credit_stage", "")
                        put("credit_stage_list", "")
                    }

                    // Every bytepay item writes tips_msg, so when several exist, the last one's
                    // message remains.
                    for (paytypeItem in response.data.paytype_items) {
                        if (paytypeItem.ptcode == "bytepay") {
                            put("tips_msg", paytypeItem.tips_msg)
                        }
                    }
                }

                // A qrcode confirm response is ignored only for the check-type block below; the
                // block at the reread further down uses the unfiltered response again.
                var confirmResponse = CashierGlobalState.tradeConfirmResponse
                if (confirmResponse?.data?.pay_params?.ptcode == "qrcode") {
                    confirmResponse = null
                }

                if (confirmResponse != null) {
                    val method =
                        if (source != "" && confirmResponse.data.pay_params.ptcode != "qrcode") {
                            if (confirmResponse.data.pay_params.channel_data.user_info.pwd_check_way == "1") {
                                val fingerprintService = CJPayServiceManager.getInstance()
                                    .getIService(ICJPayFingerprintService::class.java)
                                if (fingerprintService?.isLocalEnableFingerprint(
                                        CashierGlobalState.sdkConfig?.getContext(),
                                        confirmResponse.data.pay_params.channel_data.user_info.uid,
                                        true,
                                    ) == true
                                ) {
                                    ""
                                } else {
                                    ""
                                }
                            } else if (confirmResponse.data.pay_params.channel_data.user_info.pwd_check_way == "3") {
                                ""
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                    put("check_type", method)
                    // issue_check_type is "100" whenever the card needs re-signing; otherwise it
                    // is the raw pwd_check_way.
                    put(
                        "issue_check_type",
                        if (confirmResponse.data.pay_params.channel_data.need_resign_card) {
                            "100"
                        } else {
                            confirmResponse.data.pay_params.channel_data.user_info.pwd_check_way
                        },
                    )
                    put(
                        "real_check_type",
                        confirmResponse.data.pay_params.channel_data.user_info.real_check_type,
                    )
                }

                // Rereads the stored response, so the no-password guide fields are written even
                // when the ptcode is qrcode.
                confirmResponse = CashierGlobalState.tradeConfirmResponse
                if (confirmResponse != null) {
                    put("", if (confirmResponse.data.pay_params.channel_data.nopwd_guide_info.need_guide) 1 else 0)
                    put(
                        "is_pswd_default",
                        if (confirmResponse.data.pay_params.channel_data.nopwd_guide_info.is_checked) 1 else 0,
                    )
                    // pswd_pay_type is 1 only when pwd_check_way is "3".
                    put("pswd_pay_type", if ("3" == confirmResponse.data.pay_params.channel_data.user_info.pwd_check_way) 1 else 0)
                }

                // This chain on getPayTypeItemInfo has no safe calls; process_id is added only
                // when non-empty.
                val processId = CashierGlobalState.getPayTypeItemInfo().promotion_process.process_id
                if (!TextUtils.isEmpty(processId)) {
                    put("process_id", processId)
                }

                // The income flags are always written as 0 or 1, whether or not a counter response
                // is stored.
                put("is_incomeavailable", if (PaymentTypeHelper.isIncomeActive()) 1 else 0)
                put("is_comavailable_income", if (PaymentTypeHelper.isIncomeCombinePay()) 1 else 0)

                val outerAid = CashierGlobalState.outerAidConfig
                // outer_aid requires both the valid flag and a non-empty aid.
                if (outerAid.valid && outerAid.aid.length > 0) {
                    put("outer_aid", CashierGlobalState.outerAidConfig.aid)
                }

                // The manufacturer is lowercased with the default locale, so the result can vary
                // with the device locale.
                put("device_brand", Build.MANUFACTURER.lowercase(Locale.getDefault()))
            }
        }

        @JvmStatic
        fun buildDefaultParams(): JSONObject {
            val response = CashierGlobalState.counterResponse
            return buildBizParams(if (TextUtils.isEmpty(response?.source)) "" else response?.source)
        }

        @JvmStatic
        fun buildPayContext(): SdkConfig2 {
            val config = SdkConfig2()
            val tradeConfirmResponse = CashierGlobalState.tradeConfirmResponse
            val merchantId = tradeConfirmResponse?.data?.pay_params?.channel_data?.merchant_info?.merchant_id
            val appId = tradeConfirmResponse?.data?.pay_params?.channel_data?.merchant_info?.app_id
            if (!TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId) && CashierGlobalState.sdkConfig?.getRiskInfo() != null) {
                config.merchantId = merchantId
                config.appId = appId
                // mode is 1 when CashierGlobalState.modeFlag is set, else 0.
                config.mode = if (CashierGlobalState.modeFlag) 1 else 0
                // Copies the risk map first, then writes merchant_id and app_id, so those two
                // replace any same-named risk entries. The linked map keeps insertion order.
                val params = linkedMapOf<String, String?>().apply {
                    putAll(CashierGlobalState.sdkConfig?.getRiskInfo() ?: linkedMapOf())
                    this["merchant_id"] = merchantId
                    this["app_id"] = appId
                }
                config.setChannelParams(params)
            }
            return config
        }

        @JvmStatic
        fun buildFullCashierParams(
            context: Context?,
            source: String?,
            appId: String?,
            merchantId: String?,
        ): JSONObject {
            return buildPayInfoJson(source, appId, merchantId).apply {
                put("version", "GaltaNor-" + DisplayUtils.getSdkVersion())
                val response = CashierGlobalState.counterResponse
                if (response != null) {
                    when (response.data.cashdesk_show_conf.show_style) {
                        0, 1 -> put("cashier_type", "")
                        2, 3, 4, 5 -> {
                            when (CashierGlobalState.sdkConfig?.level) {
                                0, 1, -1 -> put("cashier_type", "")
                                2 -> {
                                    when (OrientationManager.getInstance()!!.orientation) {
                                        0 -> put("cashier_type", "")
                                        1 -> put("cashier_type", "")
                                        8 -> put("cashier_type", "")
                                    }
                                }
                                3 -> {
                                    if (context != null) {
                                        if (DisplayUtils.getScreenWidth(context) <= DisplayUtils.getScreenHeight(context)) {
                                            put("cashier_type", "")
                                        } else {
                                            put("cashier_type", "")
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // amount is written again here with the same source value the base payload
                    // used.
                    put("amount", response.data.trade_info.amount)
                    put("info", "")
                    put("type", "")
                    put("product_info", response.data.trade_info.trade_name)
                    put("", 0)
                    put("campaign_info", "")
                    put("activity_info", JSONArray())

                    // Metrics are copied last in this method, so here they override every earlier
                    // key, including amount and version. This is unlike buildPayInfoJson, where
                    // later fields override them.
                    val metrics = response.data.fe_metrics
                    for (key in metrics.keys()) {
                        put(key, metrics[key] ?: "")
                    }
                }
            }
        }

        @JvmStatic
        fun buildCashierParams(context: Context?): JSONObject {
            val response = CashierGlobalState.counterResponse
            return buildCashierParamsWithSource(context, if (TextUtils.isEmpty(response?.source)) "" else response?.source)
        }

        @JvmStatic
        fun buildCashierParamsWithSource(context: Context?, source: String?): JSONObject {
            val globalConfig = CashierGlobalState.sdkConfig
            if (!TextUtils.isEmpty(globalConfig?.appId) && !TextUtils.isEmpty(globalConfig?.merchantId)) {
                return buildFullCashierParams(context, source, globalConfig!!.appId, globalConfig.merchantId)
            }
            val cashier = CashierGlobalState.counterResponse
            val merchantInfo = cashier?.data?.merchant_info
            return if (merchantInfo != null) {
                buildFullCashierParams(context, source, cashier.data?.merchant_info?.app_id, cashier.data?.merchant_info?.merchant_id)
            } else {
                val sdk = CashierGlobalState.sdkConfig
                buildFullCashierParams(context, source, sdk?.appId, sdk?.merchantId)
            }
        }

        @JvmStatic
        fun buildHeaders(processType: String?, billNo: String?): Map<String, String?> {
            val headers = linkedMapOf<String, String?>()
            headers["devinfo"] = getDeviceInfo()
            if (!SdkConfig2.enableLog) {
                headers["Cookie"] = getCookieString()
            }
            CashierGlobalState.sdkConfig?.cache?.let { cache ->
                for ((key, value) in cache) {
                    headers[key] = value
                }
            }
            return headers
        }

        @JvmStatic
        fun buildRequestParams(
            method: String?,
            bizParams: String?,
            appId: String?,
            merchantId: String? = null,
        ): Map<String, String?> {
            return buildSignedRequestParams(method, bizParams, appId, doUpdateQuote = false, merchantId)
        }

        @JvmStatic
        fun buildSignedRequestParams(
            method: String?,
            bizParams: String?,
            appId: String?,
            doUpdateQuote: Boolean,
            merchantId: String?,
        ): Map<String, String?> {
            val params = linkedMapOf<String, String?>().apply {
                put("method", method)
                put("format", "JSON")
                put("charset", "utf-8")
                put("version", "2.0.0")
                if (!doUpdateQuote) {
                    if (!TextUtils.isEmpty(appId)) {
                        put("app_id", appId)
                    } else {
                        val cashier = CashierGlobalState.counterResponse
                        val merchantInfo = cashier?.data?.merchant_info
                        if (merchantInfo != null && !TextUtils.isEmpty(cashier.data?.merchant_info?.app_id)) {
                            put("app_id", CashierGlobalState.counterResponse?.data?.merchant_info?.app_id)
                        }
                    }
                }
                if (!merchantId.isNullOrEmpty()) {
                    put("merchant_id", merchantId)
                }
                // process is added for every non-empty method except tp.cashier.trade_create,
                // falling back to "" when no response or process is stored.
                if (!TextUtils.isEmpty(method) && "tp.cashier.trade_create" != method) {
                    put("process", CashierGlobalState.counterResponse?.process ?: "")
                }
                // Only trade_confirm carries trace_id. optString returns "" when fe_metrics lacks
                // it; a missing response or metrics object gives null instead.
                if ("tp.cashier.trade_confirm" == method) {
                    put("trace_id", CashierGlobalState.counterResponse?.data?.fe_metrics?.optString("trace_id"))
                    put("channel_support_scene", "")
                }
                put("biz_content", bizParams)
                put("scene", "")
                // buildRiskInfo always sets risk_str, so its toJson() result is serialised here. A
                // null would become the text "null" through Kotlin's nullable toString().
                put("risk_info", buildRiskInfo().risk_str?.toJson().toString())
            }
            return params
        }

        @JvmStatic
        fun buildRiskInfoFromCache(): RiskInfo {
            val riskInfo = RiskInfo()
            riskInfo.risk_str = RiskInfo.RiskStrInfo().also {
                riskInfo.identity_token = ""
                it.riskInfoParamsMap = buildPayContext()?.getRiskInfo()
            }
            return riskInfo
        }

        @JvmStatic
        fun buildRiskInfo(): RiskInfo {
            val riskInfo = RiskInfo()
            riskInfo.risk_str = RiskInfo.RiskStrInfo().also {
                riskInfo.identity_token = ""
                it.riskInfoParamsMap = CashierGlobalState.sdkConfig?.getRiskInfo()
            }
            return riskInfo
        }

        @JvmStatic
        fun getDeviceInfo(): String {
            return runCatching {
                val json = JSONObject().apply {
                    put("", DisplayUtils.getAppName(SdkConfig2.appContext))
                    put("lang", if ("" == SdkConfig2.region) "zh-Hans" else "")
                    put("", SdkConfig2.hostAid)
                    put("device_id", SdkConfig2.deviceId)
                    // The tablet entry is added only on tablets; on other devices the key is
                    // absent rather than 0.
                    if (DisplayUtils.isTablet(SdkConfig2.appContext)) {
                        put("", 1)
                    }
                }
                runCatching {
                    URLEncoder.encode(json.toString(), "UTF-8")
                }.getOrElse {
                    it.printStackTrace()
                    ""
                }
            }.getOrElse {
                it.printStackTrace()
                ""
            }
        }

        @JvmStatic
        fun getCookieString(): String {
            var cookie = ""
            val extraMap = SdkConfig2.extraMap
            if (extraMap != null) {
                var index = 0
                for ((key, value) in extraMap) {
                    index++
                    cookie += "$key=$value"
                    if (index != extraMap.size) {
                        cookie += ";"
                    }
                }
            }
            return cookie
        }

        fun buildTradeConfirmParams(
            response: CounterResponseBean?,
            paymentType: String?,
            paytypeCode: String?,
            bankCardId: String?,
            promotionProcessStr: String?,
            combineType: String?,
            installment: String?,
        ): CounterTradeConfirmBizContentParams? {
            val params = CounterTradeConfirmBizContentParams()
            if (response == null) return null

            val createParam = PreTradeCreateParam().apply {
                bank_card_id = bankCardId
                business_scene = paymentType
                credit_pay_installment = installment
                promotion_process = CommonUtils.parseJsonString(
                    PromotionProcessInfo::class.java,
                    promotionProcessStr,
                ) as PromotionProcessInfo?
            }

            params.trade_no = response.data.trade_info.trade_no
            params.ptcode = paytypeCode
            // combine_type is set only for a non-empty value, so an empty one is left at the
            // object's default.
            if (!TextUtils.isEmpty(combineType)) {
                createParam.combine_type = combineType
            }
            params.ptcode_info = CommonUtils.toJsonObject(createParam).toString()
            return params
        }

        /**
         * Returns null only for a null confirm response. Trade fields come from the confirm
         * response's channel_data, and both trade_amount and pay_amount are set from the same
         * trade_amount.
         */
        fun buildTradeConfirmBizParams(
            confirmResponse: CounterTradeConfirmResponseBean?,
            selectedMethod: PaymentMethodInfo?,
        ): TradeConfirmBizContentParams? {
            if (confirmResponse == null) return null
            return TradeConfirmBizContentParams().apply {
                val channelData = confirmResponse.data.pay_params.channel_data
                trade_no = channelData.trade_info.trade_no
                out_trade_no = channelData.trade_info.out_trade_no
                trade_amount = channelData.trade_info.trade_amount.toInt()
                pay_amount = channelData.trade_info.trade_amount.toInt()
                merchant_id = channelData.merchant_info.merchant_id

                // The global combine-pay flag overrides the selected method's type. pay_type is
                // assigned only when the result is non-empty.
                var payType = selectedMethod?.paymentType
                if (CashierGlobalState.isCombinePay()) {
                    payType = "combinepay"
                }
                if (!TextUtils.isEmpty(payType)) {
                    this.pay_type = payType
                }
                process_info = confirmResponse.data.pay_params.channel_data.process_info

                // An empty voucher list is not copied, leaving the field at its default.
                if (selectedMethod?.voucher_no_list != null && selectedMethod.voucher_no_list.isNotEmpty()) {
                    voucher_no_list = selectedMethod.voucher_no_list
                }

                // balance and income add no item. quickpay and combinepay create a card_item even
                // without a selected method, leaving it unfilled. combinepay also adds
                // combine_type. creditpay copies the installment and decision from pay_info. Any
                // other type adds nothing.
                if ("balance" != payType && "income" != payType) {
                    if ("quickpay" == payType) {
                        card_item = CardItem()
                        selectedMethod?.let {
                            card_item!!.bank_card_id = it.bank_card_id
                            card_item!!.card_no = it.card_no
                            val userInfo = confirmResponse.data.pay_params.channel_data.user_info
                            card_item!!.certificate_num = userInfo.certificate_num
                            card_item!!.certificate_type = userInfo.certificate_type
                            card_item!!.true_name = userInfo.m_name
                        }
                    } else if ("combinepay" == payType) {
                        card_item = CardItem()
                        selectedMethod?.let {
                            card_item!!.bank_card_id = it.bank_card_id
                            card_item!!.card_no = it.card_no
                            val userInfo = confirmResponse.data.pay_params.channel_data.user_info
                            card_item!!.certificate_num = userInfo.certificate_num
                            card_item!!.certificate_type = userInfo.certificate_type
                            card_item!!.true_name = userInfo.m_name
                        }
                        combine_type = CashierGlobalState.getCombineType()
                    } else if ("creditpay" == payType) {
                        credit_item = CreditItem()
                        credit_item.credit_pay_installment =
                            confirmResponse.data.pay_params.channel_data.pay_info.credit_pay_installment
                        credit_item.decision_id =
                            confirmResponse.data.pay_params.channel_data.pay_info.decision_id
                    }
                }
                risk_info = buildRiskInfoFromCache()
            }
        }

        @JvmStatic
        fun buildUrl(appendTradeInfo: Boolean, path: String): String {
            var url = "${ApiHostProvider.getBaseUrl()}$path"
            val hostDomain = SettingsManager.getInstance().getHostDomain()
            if (!TextUtils.isEmpty(hostDomain)) {
                url = "${SettingsManager.getInstance().getHostDomain()}$path"
            }
            return if (appendTradeInfo) {
                "$url?tp_log_id=${buildOrderKey()}"
            } else {
                url
            }
        }

        // merchantId_timestamp_tradeNo_outOrderNo; a missing part leaves an empty slot.
        private fun buildOrderKey(): String {
            // Example: merchant_id "m1", empty timestamp, trade_no "t9", out_order_no "o2" give
            // "m1_", then "m1__", then "m1__t9_", then "m1__t9_o2". An empty merchant_id adds
            // nothing at all, not even an underscore, and null params give "".
            var key = ""
            val params = CashierGlobalState.sdkConfig?.params
            if (params != null) {
                if (!TextUtils.isEmpty(params["merchant_id"])) {
                    key += "${params["merchant_id"]}_"
                }
                key = if (!TextUtils.isEmpty(params["timestamp"])) {
                    "$key${params["timestamp"]}_"
                } else {
                    "${key}_"
                }
                if (!TextUtils.isEmpty(params["trade_no"])) {
                    key += "${params["trade_no"]}_"
                } else {
                    key = "${key}_"
                }
                if (!TextUtils.isEmpty(params["out_order_no"])) {
                    key += params["out_order_no"]
                }
            }
            return key
        }

        /**
         * Returns null when the activity is null or finishing; otherwise it wraps the caller's
         * listener in a DialogClickListener bound to this response code and result URL.
         */
        fun createDialogClickListener(
            responseCode: Int,
            dialog: Dialog?,
            activity: Activity?,
            resultPageUrl: String?,
            content: String?,
            paymentMethod: String?,
            callback: View.OnClickListener?,
        ): View.OnClickListener? {
            return activity?.let {
                if (it.isFinishing) null else DialogClickListener(callback, responseCode, dialog, it, resultPageUrl)
            }
        }

        @JvmStatic
        fun reportMissingParams(
            interfaceType: String,
            serviceName: String,
            appId: String?,
            did: String?,
            merchantId: String?,
        ) {
            if (appId != null && appId.isNotEmpty() && did != null && did.isNotEmpty() && merchantId != null && merchantId.isNotEmpty()) {
                return
            }

            val missingParams = ArrayList<String>()
            if (appId == null || appId.isEmpty()) {
                missingParams.add("")
            }
            if (did == null || did.isEmpty()) {
                missingParams.add("did")
            }
            if (merchantId == null || merchantId.isEmpty()) {
                missingParams.add("merchantId")
            }

            runCatching {
                val params = JSONObject().apply {
                    put("interface_type", interfaceType)
                    put("missing_params", missingParams.joinToString { it })
                }
                GaltaNorCallBackCenter.getInstance().reportError(serviceName, params)
            }
        }

        @JvmStatic
        fun buildPayCallbackInfo(paymentMethod: String?): Map<String, String?>? {
            val info = linkedMapOf<String, String?>()
            if (GaltaNorCallBackCenter.getInstance().payResult != null) {
                val method = paymentMethod ?: ""
                val callback = GaltaNorCallBackCenter.getInstance().payResult
                if (callback != null && callback.getCallBackInfo() != null) {
                    info.putAll(callback.getCallBackInfo())
                    if (!TextUtils.isEmpty(method)) {
                        info["tt_cj_pay_payment_method"] = method
                    }
                } else {
                    if (TextUtils.isEmpty(method)) return null
                    info["tt_cj_pay_payment_method"] = method
                }
            }
            return info
        }

        /**
         * Keeps a strong reference to the activity for as long as the listener lives. A click
         * first runs the caller's listener, then dismisses the dialog only for codes
         * CashierH5Launcher.isValidCode accepts, then acts on the code.
         */
        private class DialogClickListener(
            private val listener: View.OnClickListener?,
            private val code: Int,
            private val dialog: Dialog?,
            private val activity: android.app.Activity,
            private val resultPageUrl: String?,
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onClick(view)
                if (CashierH5Launcher.isValidCode(code)) {
                    dialog?.dismiss()
                }

                // Codes 1 and 3 notify 104 and 113 respectively, then call t() or d0() only on a
                // CJPayCounterActivity. Codes 2, 8 and 9 likewise act only on that activity type.
                // Codes 4 and 7 do nothing beyond the listener and the dismissal.
                when (code) {
                    1, 3 -> {
                        GaltaNorCallBackCenter.getInstance().notifyCode(if (code == 1) 104 else 113)
                        if (activity is CJPayCounterActivity) {
                            if (code == 1) activity.t() else activity.d0()
                        }
                    }
                    2, 8, 9 -> {
                        if (activity is CJPayCounterActivity) {
                            when (code) {
                                2 -> activity.x()
                                8 -> activity.d0()
                                9 -> activity.X(false)
                            }
                        }
                    }
                    4, 7 -> Unit
                    5 -> activity.onBackPressed()
                    6 -> {
                        SchemeNavigator.openForgetPassPage(
                            CashierGlobalState.sdkConfig?.appId,
                            CashierGlobalState.sdkConfig?.merchantId,
                            CashierGlobalState.sdkConfig?.getContext(),
                        )
                    }
                    // The result page opens only from a CJPayCounterActivity; a null URL is passed
                    // as "".
                    10 -> {
                        if (activity is CJPayCounterActivity) {
                            CashierH5Launcher.openUrlWithService(
                                activity,
                                resultPageUrl ?: "",
                                CashierGlobalState.sdkConfig,
                            )
                        }
                    }
                    11 -> {
                        // Posts a request carrying nonblock_anti_laundering_canceled = "1";
                        // runCatching swallows any failure while posting.
                        runCatching {
                            EventBus.post(
                                JsonParamsRequest(
                                    JSONObject().apply {
                                        put("nonblock_anti_laundering_canceled", "1")
                                    },
                                ),
                            )
                        }
                    }
                    13 -> {
                        CashierH5Launcher.openCustomerService(
                            activity,
                            CashierGlobalState.sdkConfig,
                        )
                    }
                    else -> {
                        // Every code not listed above, including 0 and 12, notifies 104 and then
                        // presses back on the activity.
                        GaltaNorCallBackCenter.getInstance().notifyCode(104)
                        activity.onBackPressed()
                    }
                }
            }
        }
    }
}
