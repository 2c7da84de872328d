/*
 * Holds a user's sign-in record; every field is nullable and defaults to null.
 */
package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

data class UserSign(
    var id: String? = null,

    var userId: String? = null,
    var signDate: LocalDateTime? = null,// 签到日期
    var signDay: Int? = null,// 签到天数
    var status: String? = null,// 用户签到状态
)
