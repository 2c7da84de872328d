package com.alralin.empay.utils

import android.util.Log

object EMPayLog {
    fun d(tag: String, msg: String) = Log.d("EMPay-$tag", msg)

    fun e(tag: String, msg: String, throwable: Throwable?) = Log.e("EMPay-$tag", msg, throwable)
}
