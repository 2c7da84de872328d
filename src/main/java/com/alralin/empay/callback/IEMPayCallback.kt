package com.alralin.empay.callback

import com.alralin.empay.model.EMOrder

/** The end of one EMPay payment: the order confirmed paid, or an error code with its message. */
interface IEMPayCallback {
    fun onPaySuccess(order: EMOrder?)

    fun onPayError(code: Int, msg: String?, order: EMOrder?)
}
