// Stand-in for the CJPay (Douyin Pay) SDK's basic payment service callbacks,
// com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService (called members only).
package com.android.ttcjpaysdk.base.service

import android.content.Context
import org.json.JSONObject

interface ICJPayBasisPaymentService {
    /** How a third-party payment (WeChat, Alipay, CMB) ended, and what the cashier should show. */
    interface OnPayResultCallback {
        fun onSuccess(code: Int)
        fun onFailure(code: Int)
        fun onCancel(code: Int)
        fun onShowErrorInfo(context: Context, message: String)
        fun onDisplayCMBEnterToast(context: Context, message: String)
        fun onEvent(event: String, params: Map<String, String>)
    }

    /** The payment's result as JSON (code, msg, raw_code). */
    interface OnResultCallback {
        fun onResult(result: JSONObject)
    }
}
