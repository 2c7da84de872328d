package com.mivorio.lwatch.common

import android.util.Log
import com.tencent.rfix.loader.log.RFixLog

/** Sends the patch SDK's log to the app's log under the tag "RFix". */
class CustomRFixLog : RFixLog.ILog {
    override fun d(tag: String, msg: String) { Log.d("RFix", "$tag: $msg") }

    override fun i(tag: String, msg: String) { Log.i("RFix", "$tag: $msg") }

    override fun w(tag: String, msg: String) { Log.w("RFix", "$tag: $msg") }

    override fun e(tag: String, msg: String, t: Throwable?) { Log.e("RFix", "$tag: $msg", t) }
}
