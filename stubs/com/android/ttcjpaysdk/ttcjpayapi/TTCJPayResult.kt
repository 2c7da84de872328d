// Stand-in for the CJPay (Douyin Pay) SDK's cashier result, com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult:
// code 0 paid, 102 failed, 104 cancelled (the user left the cashier).
package com.android.ttcjpaysdk.ttcjpayapi

class TTCJPayResult(val code: Int) {
    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_FAILED = 102
        const val CODE_CANCELED = 104
    }
}
