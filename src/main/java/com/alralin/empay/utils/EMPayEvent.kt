package com.alralin.empay.utils

import com.alralin.empay.model.EMOrder

/** EMPay's events for each stage of a payment (begin, create order, cashier, order polling), with time taken and result. */
object EMPayEvent {
    private const val TAG = "Event"

    fun sendPayBegin(params: String?) = EMPayLog.d(TAG, "pay_begin params=$params")

    fun sendCreateOrder(params: String?, duration: Long, success: Boolean, code: Int, msg: String?, order: EMOrder?) =
        EMPayLog.d(TAG, "create_order $duration ms success=$success code=$code msg=$msg trade=${order?.tradeNo}")

    fun sendTTCJPay(params: String?, duration: Long, success: Boolean, code: Int, msg: String?, order: EMOrder?) =
        EMPayLog.d(TAG, "ttcjpay $duration ms success=$success code=$code msg=$msg trade=${order?.tradeNo}")

    fun sendQueryOrder(params: String?, duration: Long, success: Boolean, code: Int, msg: String?, order: EMOrder?, times: Int) =
        EMPayLog.d(TAG, "query_order $duration ms success=$success code=$code msg=$msg trade=${order?.tradeNo} times=$times")

    fun sendLoopThread(delay: Long, planned: Long) = EMPayLog.d(TAG, "loop_thread ran after $delay ms of $planned")
}
