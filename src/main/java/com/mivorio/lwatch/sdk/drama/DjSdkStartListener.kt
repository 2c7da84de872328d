/*
 * Relays the drama SDK start result to MainViewModel: success posts true to three flags, failure
 * posts false only to the init-state flag.
 */
package com.mivorio.lwatch.sdk.drama

import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.mivorio.lwatch.viewmodel.MainViewModel

class DjSdkStartListener(private val mainViewModel: MainViewModel) : DJXSdk.StartListener {
    override fun onStartComplete(success: Boolean, msg: String?) {
        if (success) {
            Log.d("initCsjMediationAdSdk", "CjsDjSdk init success")
            // postValue lets this callback update the flags from any thread.
            mainViewModel.csjDjSdkInitState.postValue(true)
            mainViewModel.djSdkStarted.postValue(true)
            mainViewModel.dramaSdkReady.postValue(true)
        } else {
            Log.d("initCsjMediationAdSdk", "CjsDjSdk init faild: $msg")
            mainViewModel.csjDjSdkInitState.postValue(false)
        }
    }

}
