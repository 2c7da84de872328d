/*
 * Holds ad settings with a required id. Every other field is nullable and defaults to null, so
 * only id must be given.
 */
package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

data class AdSetting(
    val id: String,
    val createBy: String? = null,
    val createTime: LocalDateTime? = null,
    val updateBy: String? = null,
    val updateTime: LocalDateTime? = null,
    val sysOrgCode: String? = null,
    val bannerShow: String? = null,
    val splashShow: String? = null,
    val splashShowDay: Int? = null
)
