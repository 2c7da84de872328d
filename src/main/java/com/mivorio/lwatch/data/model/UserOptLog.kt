/*
 * Holds one user operation log record: audit fields, user and channel context, and operation type.
 */
package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * createTime defaults to the clock at construction; description alone is var, so it can be set
 * later.
 */
data class UserOptLog(
    val id: String? = null,

    val createBy: String? = null,

    val createTime: LocalDateTime = LocalDateTime.now(),

    val updateBy: String? = null,

    val updateTime: LocalDateTime? = null,

    val sysOrgCode: String? = null,

    val userId: String? = null,

    /**
     * 代理id
     */
    val agentId: String? = null,

    /**
     * 下载渠道
     */
    val channel: String? = null,

    /**
     * 手机号
     */
    val phone: String? = null,

    /**
     * APPid
     */
    val appid: String? = null,

    /**
     * 操作类型
     */
    val optType: String? = null,

    /**
     * 操作描述
     */
    var description: String? = null,
)
