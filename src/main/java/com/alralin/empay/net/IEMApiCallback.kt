package com.alralin.empay.net

/** The answer of one EMPay server call, on the main thread. */
interface IEMApiCallback<T> {
    fun onApiSuccess(data: T)

    fun onApiFail(code: Int, msg: String?)
}
