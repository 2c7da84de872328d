// Stand-in for UMVerify's token listener (see com.umeng.umverify.UMVerifyHelper).
package com.umeng.umverify.listener

interface UMTokenResultListener {
    fun onTokenSuccess(ret: String)
    fun onTokenFailed(ret: String)
}
