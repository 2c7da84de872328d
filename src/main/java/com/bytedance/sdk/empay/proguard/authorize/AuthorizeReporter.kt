/*
 * Sends analytics events for the outer authorization page and writes local log lines through the
 * shared callback center. Each event method reads the merchant and app ids from the global outer
 * pay parameters at call time, builds the common parameter object from them, adds its own keys and
 * fires a named event. sendLog does not use those parameters.
 */
package com.bytedance.sdk.empay.proguard.authorize

import com.bytedance.sdk.empay.proguard.cashier.CashierGlobalState
import com.bytedance.sdk.empay.proguard.report.IEventReporter
import com.bytedance.sdk.empay.proguard.util.ApiHostProvider
import app.tracking.GaltaNorCallBackCenter

class AuthorizeReporter : IEventReporter {
    private val activityName = "GaltaNorOuterAuthorizeActivity"

    fun reportShow() {
        val params = CashierGlobalState.outerPayParams
        val rValue = ApiHostProvider.buildCommonParams(params.merchantId, params.appId)
        GaltaNorCallBackCenter.getInstance().onEvent("wallet_tixian_businesstopay_auth_show", rValue)
    }

    fun reportClick(buttonName: String) {
        val params = CashierGlobalState.outerPayParams
        val rValue = ApiHostProvider.buildCommonParams(params.merchantId, params.appId)
        // The clicked label goes under button_name, so show and click events share the same base
        // keys.
        rValue.put("button_name", buttonName)
        GaltaNorCallBackCenter.getInstance().onEvent("wallet_tixian_businesstopay_auth_click", rValue)
    }

    fun reportResult(result: String, errorCode: String, errorMsg: String) {
        val params = CashierGlobalState.outerPayParams
        val rValue = ApiHostProvider.buildCommonParams(params.merchantId, params.appId)
        rValue.put("result", result)
        rValue.put("error_code", errorCode)
        rValue.put("error_message", errorMsg)
        GaltaNorCallBackCenter.getInstance().onEvent("wallet_businesstopay_auth_result", rValue)
    }

    /**
     * A null result or extra becomes an empty string, while msg is passed on unchanged; the log
     * tag is always the fixed activity name.
     */
    fun sendLog(method: String, result: String?, msg: String?, extra: String? = "") {
        GaltaNorCallBackCenter.getInstance().writeLog(
            activityName,
            method,
            msg,
            result.orEmpty(),
            extra.orEmpty()
        )
    }
}
