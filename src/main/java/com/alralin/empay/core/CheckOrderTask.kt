/*
 * Polls the server for an order's payment state until it reports success, a request fails, or the
 * retry limit is reached. Each outcome goes to the callback and is logged with the time since
 * start. run records the start time and enters checkOrder, which posts doCheckOrder on the main
 * handler. An unpaid answer loops back into checkOrder, and each round waits longer than the one
 * before.
 */
package com.alralin.empay.core

import android.os.SystemClock
import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.init.EMInfo
import com.alralin.empay.init.EMSettings
import com.alralin.empay.model.EMOrder
import com.alralin.empay.net.IEMApiCallback
import com.alralin.empay.net.OrderApi
import com.alralin.empay.utils.EMPayEvent
import java.util.concurrent.atomic.AtomicInteger

/**
 * 轮询订单支付状态的 Runnable
 */
class CheckOrderTask private constructor(
        private val order: EMOrder?,
        private val callback: IEMPayCallback?)
    : Runnable {

    companion object {
        private const val TAG = "CheckTask"
        fun create(order: EMOrder?, callback: IEMPayCallback?): CheckOrderTask {
            return CheckOrderTask(order, callback)
        }
    }

    /**
     * Counts scheduled queries and is compared with checkCount before each new round.
     */
    private val checkTimes = AtomicInteger(0) // 轮询次数
    private var startTime: Long = 0// 开始时间
    private var orderParams: String? = null

    /**
     * Both limits are read once, when the task is built.
     */
    private val checkGap = EMSettings.checkOrderTimeInterval()
    private val checkCount = EMSettings.checkOrderCount()


    private fun checkOrder() {
        // The limit is tested before the increment, so at most checkCount queries run. With
        // checkCount 0 the error fires before any request is made.
        if (checkTimes.get() >= checkCount) {
            // 重试次数超过，IO 事件打点
            EMPayEvent.sendQueryOrder(orderParams, SystemClock.elapsedRealtime() - startTime, false, -301, "ERR_CHECK_LOOP", order, checkTimes.get())
            // error callback
            callback?.onPayError(-301, "ERR_CHECK_LOOP", order)
            return
        }
        // start next check
        checkTimes.incrementAndGet()
        val checkBegin = SystemClock.elapsedRealtime()
        // The wait grows linearly: with a gap of 1000 ms, round 1 waits 1000, round 2 waits 2000
        // and round 3 waits 3000.
        val nextTime = checkGap * checkTimes.get().toLong()
        EMInfo.mainH.postDelayed({
            // loop 次数越多，延时越多
            val delay = SystemClock.elapsedRealtime() - checkBegin
            EMPayEvent.sendLoopThread(delay, nextTime)
            doCheckOrder()
        }, nextTime)
    }

    private fun doCheckOrder() {
        OrderApi.checkOrder(order?.tradeNo, object : IEMApiCallback<EMOrder?> {
            override fun onApiSuccess(data: EMOrder?) {
                // A null response or an unpaid order counts as not yet paid and schedules another
                // round.
                if (data != null && data.isPaySuccess) {
                    // IO 事件打点
                    EMPayEvent.sendQueryOrder(orderParams, SystemClock.elapsedRealtime() - startTime, true, 0, "success", order, checkTimes.get())
                    callback?.onPaySuccess(data)
                } else {
                    // 轮询去检查是否支付成功
                    checkOrder()
                }
            }

            // A failed request ends polling at once, with no further retry.
            override fun onApiFail(code: Int, msg: String?) {
                // 请求出错，IO 事件打点
                EMPayEvent.sendQueryOrder(orderParams, SystemClock.elapsedRealtime() - startTime, false, code, msg, order, checkTimes.get())
                // error callback
                callback?.onPayError(code, msg, order)
            }
        })
    }

    /**
     * Returns the same task so it can be chained before run; events logged before this is set
     * carry null params.
     */
    fun orderParams(orderParams: String?): CheckOrderTask {
        this.orderParams = orderParams
        return this
    }

    override fun run() {
        // 开始时间
        startTime = SystemClock.elapsedRealtime()
        checkOrder()
    }
}
