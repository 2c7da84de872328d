// Stand-in for Umeng SMS's check listener (see com.umeng.sms.UMSMS).
package com.umeng.sms.listener

interface UMSMSCheckListener {
    fun checkCodeSuccess(ret: String)
    fun checkCodeFailed(errCode: Int, errMsg: String)
}
