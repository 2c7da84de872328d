package com.alralin.empay.init

import android.content.Context
import android.os.Handler
import android.os.Looper

/** What EMPay is started with: the app's context and its server's base URL; its main-thread handler. */
object EMInfo {
    @JvmField
    val mainH = Handler(Looper.getMainLooper())
    var context: Context? = null
    var host: String = ""

    fun init(context: Context, host: String) {
        this.context = context.applicationContext
        this.host = host
    }
}
