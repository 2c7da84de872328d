package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/***
 * 代理收益详情
 */
data class CaptionIncomeDetail(
    val id: String,
    val userId: String?=null,
    val income: Float?=null,
    val captainId: String?=null,
    val createTime: LocalDateTime?=null
)
