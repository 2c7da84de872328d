/*
 * Enumerates the reasons a withdrawal can fail, and each constant pairs a code string with a
 * Chinese description for display.
 */
package com.mivorio.lwatch.data.model

/**
 * In every constant the value string matches the constant's name, so a lookup by value gives the
 * same result as one by name.
 */
enum class WithdrawFailReason(val value: String, val desc: String) {
    OUT_DAY_WITHDRAWAL_COUNT("OUT_DAY_WITHDRAWAL_COUNT", "超过当日提现次数"),
    USER_BALANCE_INSUFFICIENT("USER_BALANCE_INSUFFICIENT", "用户账户余额不足"),
    PAY_BALANCE_INSUFFICIENT("PAY_BALANCE_INSUFFICIENT", "支付账户余额不足"),
    USER_FREEZE("USER_FREEZE", "用户被冻结"),
    USER_LOCKED("USER_LOCKED", "用户被封号"),
    RISK_CONTROL("RISK_CONTROL", "用户被风控"),
    WITHDRAWING("WITHDRAWING", "提现中"),
    SAME_ECPM("SAME_ECPM", "相同ECPM过多"),
    HIGH_ECPM("HIGH_ECPM", "过高ECPM"),
    NOT_USER("NOT_USER", "没找到用户")
}
