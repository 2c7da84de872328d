package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * 记录用户最后一次使用功能的时间戳
 */
data class UserUseLastServiceTime(
    var id: String? = null,

    var userId: String? = null,//用户id

    var serviceKey: String? = null,//功能唯一标识

    var lastUseTime: LocalDateTime? = null,//最后一次调用时间
)
