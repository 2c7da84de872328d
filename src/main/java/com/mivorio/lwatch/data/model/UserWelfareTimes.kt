package com.mivorio.lwatch.data.model

/**
 * Every property has a default, so this can be built with no arguments; counters left unset read
 * as 0 and identifiers as null. All fields are var, so holders can change them in place.
 */
data class UserWelfareTimes(
    var id : String? = null,
    var createBy : String? = null,
    var createTime : String? = null,
    var updateBy : String? = null,
    var updateTime : String? = null,
    var userId : String? = null,
    var appId : String? = null,
    var todaySignIn : Int = 0,          // 今日是否签到
    var dayWatchAdTimes : Int = 0,      // 看广告  每日可享受次数    默认为0
    var dayRedEnvelopeRainTimes : Int = 0,      // 天降红包
    var dayWatchMovieMinutes : Int = 0,     // 看电影  每日可观看时长(分钟)    默认为0
    var dayShakeTimes : Int = 0,    // 摇一摇  每天可享受次数   默认为0
    var dayVipReward1Times : Int = 0,   // VIP奖励1  每天可享受次数   默认为0
    var dayVipReward2Times : Int = 0,   // VIP奖励2  每天可享受次数   默认为0
    var dayOpenTreasureBoxTimes : Int = 0,  // 开宝箱  每天可享受次数   默认为0
    var dayBreakfastTimes : Int = 0,    // 早餐  每天可享受次数   默认为0
    var dayLunchTimes : Int = 0,    // 午餐  每天可享受次数   默认为0
    var dayDinnerTimes : Int = 0,   // 晚餐  每天可享受次数   默认为0
    var dayNightSnackTimes : Int = 0    // 夜宵  每天可享受次数   默认为0
)
