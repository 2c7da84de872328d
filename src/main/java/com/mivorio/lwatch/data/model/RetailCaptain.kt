/*
 * Holds a captain's profile, contact details, income totals and member counts, all nullable and
 * null by default.
 */
package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * Most fields are var and may be changed after creation; availableIncome and createTime are val
 * and stay fixed.
 */
data class RetailCaptain(
    var id: String? = null,
    var parentCode: String? = null,
    var trueName: String? = null,
    var inviteCode: String? = null,
    var area: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var currDayIncome: Float? = null, // 当日收益
    var currMonthIncome: Float? = null, // 当月累计收益
    var currQuarterIncome: Float? = null, // 当季度累计收益
    var currYearIncome: Float? = null, // 当年累计收益
    var lastMonthIncome: Float? = null, // 上月收益
    val availableIncome: Float? = null, // 可提现收益
    var firstMembers: Int? = null, // 1级 自己的徒弟
    var secondMembers: Int? = null, // 2级 自己徒弟的徒弟
    val createTime: LocalDateTime? = null,
)
