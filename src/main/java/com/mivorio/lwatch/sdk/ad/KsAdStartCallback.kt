/*
 * Logs whether the KsAdSDK start call succeeded or failed, and on failure logs the message.
 */
package com.mivorio.lwatch.sdk.ad

import android.util.Log
import com.kwad.sdk.api.KsInitCallback

class KsAdStartCallback : KsInitCallback {
    override fun onFail(code: Int, msg: String) {
        Log.i("LWatch","start fail msg: "+msg)
    }

    override fun onSuccess() {
        Log.i("LWatch","start success")
    }
}
