package com.alralin.empay.utils

import com.alralin.empay.init.EMInfo
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils

/** Opens the CJPay cashier with the order's pay parameters; the observer hears how it ended. */
object TTPayHelper {
    fun pay(data: Map<String, String>, observer: TTCJPayObserver) {
        TTCJPayUtils.getInstance().setContext(EMInfo.context).setObserver(observer).setRequestParams(data).pay()
    }
}
