/*
 * Sends the two bind authorization requests to the cashier gateway. Both public methods wrap their
 * parameter map in a JSON body and pass it to the private request helper. The helper builds the
 * URL, common params and headers, then registers the post with the base model. The caller's
 * callback receives the parsed result as type T.
 */
package com.bytedance.sdk.empay.proguard.authorize

import com.bytedance.sdk.empay.proguard.mvp.BaseModel
import com.bytedance.sdk.empay.proguard.cashier2.CashierRequestUtils
import app.push3.ResponseReporter
import app.push3.ValueCallback
import org.json.JSONObject

class BindAuthorizeModel : BaseModel() {

    fun <T> queryBindAuthorizeInfo(
        requestParams: Map<String, String>,
        iReqCb: ValueCallback<T>,
    ) {
        request(
            JSONObject(requestParams),
            "tp.customer.query_bind_authorize_info",
            iReqCb
        )
    }

    private fun <T> request(
        requestBody: JSONObject,
        method: String,
        iReqCb: ValueCallback<T>,
    ) {
        val cashierRequestUtils = CashierRequestUtils.helper
        // The method name becomes the last path segment, so tp.customer.bind_bytepay gives
        // /gateway-u/tp.customer.bind_bytepay; the headers are built from this same URL.
        val url = cashierRequestUtils.buildUrl(true, "/gateway-u/$method")
        val commonRequestParams = cashierRequestUtils.buildRequestParams(
            method,
            requestBody.toString(),
            "0",
            ""
        )
        val headers = cashierRequestUtils.buildHeaders(url, method)
        addRequest(ResponseReporter.post(url, commonRequestParams, headers, iReqCb, null))
    }

    fun <T> bindBytePay(
        requestParams: Map<String, String>,
        iReqCb: ValueCallback<T>,
    ) {
        request(
            JSONObject(requestParams),
            "tp.customer.bind_bytepay",
            iReqCb
        )
    }

}
