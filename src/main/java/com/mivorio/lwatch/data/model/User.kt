/*
 * Holds one user's account, profile, balance, phone verification and device details, with a
 * default for every property so an instance can be built from any subset of fields.
 */
package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * Numeric balances default to zero rather than null, online starts as the offline enum value,
 * status starts as "0", and clientType is the only non-null field, fixed to "Android" unless
 * passed. The generated equals, hashCode and copy cover every constructor property, so changing a
 * var after storing the object in a hash-based collection changes its hash.
 */
data class User(
    var id: String? = null,
    /** 手机号 */
    var phone: String? = null,

    /** 微信code */
    var wxCode: String? = null,

    /** 微信公众号id */
    var appid: String? = null,

    var agentid: String? = null,

    /** 渠道号 */
    var channel: String? = null,

    var platformChannel: String? = null,

    /** 名称 */
    var nickName: String? = null,

    /** 签名 */
    var userSign: String? = null,

    /** 头像 */
    var avatar: String? = null,

    /** 角色 */
    var userType: String? = null,

    var userLevel: String? = null,

    /** 金币 */
    var coinBalance: Int? = 0,

    /** 收益可提现余额 */
    var availableBalance: Float? = 0f,

    /** 收益冻结余额 */
    var freezeBalance: Float? = 0f,

    /** 金币总计 */
    var coinTotal: Float? = 0f,

    /** 可提现总计 */
    var cashTotal: Float? = 0f,

    /** 支付宝OpenId */
    var alipayOpenId: String? = null,

    /** 用户是否在线 */
    var online: String? = UserOnlineStatusEnum.OFFLINE.value,

    var status: String? = "0",

    /** 设备唯一ID */
    val uniqueId: String? = "",

    /** 用户手机类型 */
    val clientType: String = "Android",

    val inviteCode: String? = "",

    val firstCaptain: String? = "",

    val secondCaptain: String? = "",

    val firstSign: String? = "",

    /** 手机号 */
    var phoneNumber: String? = null,

    /** 手机认证结果 */
    var phoneVerifyResult: String? = null,

    /** 手机认证评分 */
    var phoneScore: Int? = null,

    val createTime: LocalDateTime? = null,

    val hasKey: Boolean? = false,

    val favorStatus: String? = null,

    /** 安装来源 */
    val currentReferer: String? = null,

    val device: String? = null,

    val eventTime: String? = null,

)
