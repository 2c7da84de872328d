/*
 * Four statuses, each pairing a raw string value with a Chinese description.
 */
package com.mivorio.lwatch.data.model

enum class WithdrawStatus(val value: String?,val desc:String?) {
    WITHDRAWING("WITHDRAWING", "提现中"),
    CHECKING("CHECKING", "审核中"),
    SUCCESS("SUCCESS", "成功"),
    FAIL("FAIL", "失败")
}
