/*
 * Enumerates reward kinds, each pairing a wire string with a human-readable label.
 */
package com.mivorio.lwatch.data.model

/**
 * Every value string equals its constant's name, so looking up by name or by value gives the same
 * entry; desc is only display text.
 */
enum class WelfareSettingsRewardTypeEnum(val value: String, val desc: String) {
    // 广告
    SPLASH_AD("SPLASH_AD", "开屏广告"),
    DRAW_AD("DRAW_AD", "Draw广告"),
    BANNER_AD("BANNER_AD", "banner广告"),
    FEED_AD("FEED_AD", "Feed流广告"),
    FULL_SCREEN_AD("FULL_SCREEN_AD", "全屏视频广告"),

    // 金币转现金
    CONVERT_TO_CASH("CONVERT_TO_CASH", "转换为现金"),

    // 补贴
    NIGHT_SNACK_SUBSIDY("NIGHT_SNACK_SUBSIDY", "夜宵补助"),
    DINNER_SUBSIDY("DINNER_SUBSIDY", "晚餐补助"),
    LUNCH_SUBSIDY("LUNCH_SUBSIDY", "午餐补助"),
    BREAKFAST_SUBSIDY("BREAKFAST_SUBSIDY", "早餐补助"),

    // ------- 动作类
    // 看短剧
    UNLOCK_MOVIE("UNLOCK_MOVIE", "解锁剧集"),
    SHAKE("SHAKE", "摇一摇"),
    WATCH_MOVIE("WATCH_MOVIE", "看剧得金币"),

    // 红包雨
    RED_ENVELOPE_RAIN("RED_ENVELOPE_RAIN", "红包雨"),

    // 看视频
    WATCH_AD("WATCH_AD", "看视频"),

    // 补签
    RECOUP_SIGN_IN("RECOUP_SIGN_IN", "补签"),

    // 开宝箱
    OPEN_TREASURE_BOX("OPEN_TREASURE_BOX", "开宝箱"),
    /**
     * These two entries differ only by their trailing digit, in both value and label.
     */
    VIP_REWARD_1("VIP_REWARD_1", "VIP奖励1"),
    VIP_REWARD_2("VIP_REWARD_2", "VIP奖励2"),

    SIGN_IN("SIGN_IN", "签到"),
    /**
     * COIN_TO_CASH and CONVERT_TO_CASH have distinct value strings, so matching on one never
     * matches the other.
     */
    COIN_TO_CASH("COIN_TO_CASH", "金币转换"),
}
