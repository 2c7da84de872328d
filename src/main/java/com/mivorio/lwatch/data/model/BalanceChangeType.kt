/*
 * Lists the kinds of balance change, each carrying a string value identical to its constant name
 * plus a Chinese description.
 */
package com.mivorio.lwatch.data.model

/***
 * 余额变动类型
 */
enum class BalanceChangeType(val value: String,val desc:String) {
    CONVERT_FROM_COIN("CONVERT_FROM_COIN","金币转换得到"),
    WITHDRAWAL_REQUEST("WITHDRAWAL_REQUEST","提现申请"),
    WITHDRAWAL_SUCCESSED("WITHDRAWAL_SUCCESSED","提现成功"),
    WITHDRAWAL_FAILED("WITHDRAWAL_FAILED","提现失败")
}
