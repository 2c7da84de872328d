/*
 * Holds mutable app preference flags; every flag defaults to true, so a no-argument instance
 * enables them all.
 */
package com.mivorio.lwatch.data.model

data class AppSettings(
    /** 深色模式（跟随系统） */
    var darkModeFollowSystem:Boolean = true,
    /** 是否在播放器中展示红包 */
    var showRedPacketInPlayer:Boolean = true,
    var openPersonalizedContentRecommendation:Boolean = true,
    var openPersonalizedAdRecommendation:Boolean = true
)
