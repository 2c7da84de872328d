package com.bytedance.sdk.empay.proguard.common

import android.util.Log
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService

/** Reports a third-party payment that failed to start: to the log, and as an event to the cashier's callback. */
class PayErrorReporter {
    companion object {
        fun reportError(channel: String?, message: String) {
            Log.w("PayErrorReporter", "pay error on $channel: $message")
        }

        fun reportErrorToCallback(channel: String?, message: String, callback: ICJPayBasisPaymentService.OnPayResultCallback) {
            callback.onEvent("wallet_rd_pay_error", mapOf("channel" to channel.orEmpty(), "error_msg" to message))
        }
    }
}
