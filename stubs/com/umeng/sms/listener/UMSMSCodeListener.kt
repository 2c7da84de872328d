// Stand-in for Umeng SMS's code listener (see com.umeng.sms.UMSMS).
package com.umeng.sms.listener

interface UMSMSCodeListener {
    fun getCodeSuccess(ret: String)
    fun getCodeFailed(errCode: Int, errMsg: String)
}
