// Stand-in for the CJPay (Douyin Pay) SDK's cashier entry, com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils.
// Billing is not rebuilt: the cashier shows nothing and answers "cancelled" (unpaid) on the main thread.
// Only a test's own call (answerNextPay) makes the next payment paid (the pay platform then records the
// trade's amount in backend.PayGateway, as the real platform tells the merchant) or failed.
package com.android.ttcjpaysdk.ttcjpayapi

import android.content.Context
import android.os.Handler
import android.os.Looper

class TTCJPayUtils private constructor() {
    private var observer: TTCJPayObserver? = null
    private var params: Map<String, String> = emptyMap()

    fun setContext(context: Context?): TTCJPayUtils = this

    fun setObserver(observer: TTCJPayObserver?): TTCJPayUtils = apply { this.observer = observer }

    fun setRequestParams(params: Map<String, String>): TTCJPayUtils = apply { this.params = params }

    /** Opens the cashier for the trade in the request params (trade_no, total_amount in cents). */
    fun pay() {
        val tradeNo = params["trade_no"] ?: throw IllegalArgumentException("trade_no required")
        val amount = params["total_amount"]?.toIntOrNull() ?: throw IllegalArgumentException("total_amount required")
        val code = nextAnswer.also { nextAnswer = TTCJPayResult.CODE_CANCELED }
        if (code == TTCJPayResult.CODE_SUCCESS) backend.PayGateway.settle(tradeNo, amount)
        val target = observer
        Handler(Looper.getMainLooper()).post { target?.onPayCallback(TTCJPayResult(code)) }
    }

    companion object {
        private val instance = TTCJPayUtils()
        private var nextAnswer = TTCJPayResult.CODE_CANCELED

        @JvmStatic
        fun getInstance(): TTCJPayUtils = instance

        /** For tests: how the next payment ends (TTCJPayResult's codes); later ones are unpaid again. */
        @JvmStatic
        fun answerNextPay(code: Int) {
            nextAnswer = code
        }
    }
}
