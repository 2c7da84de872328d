// Stand-in for UMVerify's pre-login listener (see com.umeng.umverify.UMVerifyHelper).
package com.umeng.umverify.listener

interface UMPreLoginResultListener {
    fun onTokenSuccess(vendor: String)
    fun onTokenFailed(vendor: String, error: String)
}
