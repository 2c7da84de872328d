/*
 * Runs one payment from start to confirmation. run logs the start, and createOrder asks the server
 * to build an order from the params. callTTCJPay then turns the order's pay data into a string map
 * and opens the cashier SDK. A successful cashier result starts CheckOrderTask to confirm payment
 * with the server. Each stage logs its duration and outcome, then either reports onPayError or
 * hands off to the next stage.
 */
package com.alralin.empay.core

import android.os.SystemClock
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.empay.net.IEMApiCallback
import com.alralin.empay.net.OrderApi
import com.alralin.empay.utils.EMPayEvent
import com.alralin.empay.utils.EMPayLog
import com.alralin.empay.utils.TTPayHelper
import monitor.queue.stackTraceToString
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 创建订单并调起支付的 Runnable
 */
class PayTask private constructor(
        private val orderParams: String?,
        private val callback: IEMPayCallback?)
    : Runnable {

    companion object {
        private const val TAG = "PayTask"
        fun create(params: String, callback: IEMPayCallback?): PayTask {
            // The callback is wrapped together with the params before it is stored, so every stage
            // and the polling task report through the wrapper.
            return PayTask(params, EMPayCallbackWrapper(params, callback))
        }
    }

    private fun callTTCJPay(order: EMOrder) {
        val ttcjpayBeginTime = SystemClock.elapsedRealtime()
        try {
            // 支付参数
            val data = HashMap<String, String>()
            // If payData is null, the empty string is rejected by JSONObject, and the exception
            // lands in the catch below. Each top-level key is copied with optString, so nested
            // values arrive as their JSON text.
            val payData = JSONObject(order.payData ?: "")
            val keys = payData.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = payData.optString(key)
                data[key] = value
            }

            val observer: TTCJPayObserver = object : TTCJPayObserver {
                override fun onPayCallback(galtaNorResult: TTCJPayResult?) {
                    // A null result or any nonzero code counts as failure. The reported code falls
                    // back to -1 when the result itself is null.
                    val success: Boolean = galtaNorResult?.code == 0

                    // 打点
                    EMPayEvent.sendTTCJPay(orderParams, SystemClock.elapsedRealtime() - ttcjpayBeginTime,
                        success, if (success) 0 else galtaNorResult?.code ?: -1, if (success) "success" else "ttcjpay error", order)
                    if (success) {
                        checkOrder(order, galtaNorResult)
                    } else {
                        callback?.onPayError(galtaNorResult?.code ?: -1, "ttcjpay error", order)
                    }
                }

                override fun onWebViewInit(webView: WeakReference<WebView>?) {}
                override fun onEvent(name: String?, params: Map<String?, String?>?) {}
                override fun onMonitor(name: String?, code: Int, json: JSONObject?) {}
            }
            // Any throwable from parsing or from this call is caught below and turned into an
            // error callback rather than rethrown.
            TTPayHelper.pay(data, observer)
        } catch (throwable: Throwable) {
            // ttcjpay 抛出的异常，不向外层抛出
            EMPayLog.e(TAG, "ttcjpay error: ", throwable)
            // 打点
            EMPayEvent.sendTTCJPay(orderParams, SystemClock.elapsedRealtime() - ttcjpayBeginTime, false, -2, stackTraceToString(throwable), order)
            // error callback
            callback?.onPayError(-1, "ttcjpay error2: " + throwable.message, order)
        }
    }

    /**
     * 开始 order 状态轮询逻辑，检查订单支付状态下
     */
    private fun checkOrder(order: EMOrder, galtaNorResult: TTCJPayResult?) {
        // run is called directly on the observer's thread, but the first query is still posted to
        // the main handler after one gap.
        CheckOrderTask.create(order, callback).orderParams(orderParams).run()
    }

    private fun createOrder() {
        // 请求后打点
        val buildBegin = SystemClock.elapsedRealtime()
        OrderApi.buildOrder(orderParams, object : IEMApiCallback<EMOrder?> {
            override fun onApiSuccess(data: EMOrder?) {
                // The order is valid only when the response is non-null and isRight is true.
                // Otherwise -202 is reported along with whatever data came back.
                val isOrderRight = data?.isRight == true
                // 打点
                EMPayEvent.sendCreateOrder(orderParams, SystemClock.elapsedRealtime() - buildBegin, isOrderRight,
                    if (isOrderRight) 0 else -202, if (isOrderRight) "success" else "ERR_ORDER_RSP_NULL", null)
                // 创建订单成功，调支付 api
                if (data != null && isOrderRight) {
                    callTTCJPay(data)
                } else {
                    callback?.onPayError(-202, "ERR_ORDER_RSP_NULL", data)
                }
            }

            // A failed build request ends the payment before the cashier is opened.
            override fun onApiFail(code: Int, msg: String?) {
                // 请求出错，打点
                EMPayEvent.sendCreateOrder(orderParams, SystemClock.elapsedRealtime() - buildBegin, false, code, msg, null)
                // error callback
                callback?.onPayError(code, msg, null)
            }
        })
    }

    override fun run() {
        // IO 事件打点
        EMPayEvent.sendPayBegin(orderParams)
        // Nothing here switches threads; the order request starts on whichever thread runs this
        // task.
        createOrder()
    }
}
