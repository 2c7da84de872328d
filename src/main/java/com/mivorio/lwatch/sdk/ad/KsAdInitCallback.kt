/*
 * Logs whether KsAdSDK initialisation succeeded or failed, and on failure logs the code and
 * message.
 */
package com.mivorio.lwatch.sdk.ad

import android.util.Log
import com.kwad.sdk.api.KsInitCallback

class KsAdInitCallback : KsInitCallback {
    override fun onFail(code: Int, msg: String) {
        Log.i("LWatch","init fail code:"+code+"--msg:"+msg)
    }

    override fun onSuccess() {
        Log.i("LWatch","init success")
    }
}
