package com.alralin.empay.core

import com.alralin.empay.callback.IEMPayCallback
import com.alralin.empay.model.EMOrder
import com.alralin.empay.utils.EMPayLog
import java.util.concurrent.atomic.AtomicBoolean

/** Hands the caller one result per payment (a later one is dropped), logging it with the order params. */
class EMPayCallbackWrapper(private val params: String?, private val callback: IEMPayCallback?) : IEMPayCallback {
    private val done = AtomicBoolean(false)

    override fun onPaySuccess(order: EMOrder?) {
        if (!done.compareAndSet(false, true)) return
        EMPayLog.d("Callback", "paid ${order?.tradeNo} for $params")
        callback?.onPaySuccess(order)
    }

    override fun onPayError(code: Int, msg: String?, order: EMOrder?) {
        if (!done.compareAndSet(false, true)) return
        EMPayLog.d("Callback", "error $code $msg for $params")
        callback?.onPayError(code, msg, order)
    }
}
