/*
 * Lists the withdrawal platforms, where value holds each constant's lowercase string.
 */
package com.mivorio.lwatch.data.model

enum class WithdrawPlatform(val value: String) {
    ALIPAY("alipay"),
    WECHAT("wechat"),
    BANK("bank")
}
