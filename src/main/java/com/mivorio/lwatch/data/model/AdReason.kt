/*
 * Enumerates ad reasons. Each constant carries a string value identical to its name, so value and
 * name give the same text.
 */
package com.mivorio.lwatch.data.model

enum class AdReason(val value: String) {
    OPEN_TREASURE_BOX("OPEN_TREASURE_BOX"),
    SIGN_IN("SIGN_IN"),
    RECOUP_SIGN_IN("RECOUP_SIGN_IN"),
    WATCH_AD("WATCH_AD"),
    VIP_REWARD_1("VIP_REWARD_1"),
    VIP_REWARD_2("VIP_REWARD_2"),
    SHAKE("SHAKE"),
    RED_ENVELOPE_RAIN("RED_ENVELOPE_RAIN"),
    EAT_SUBSIDY("EAT_SUBSIDY"),
    UN_LOCK("UN_LOCK"),
    WATCH_DRAMA_DRAW("WATCH_DRAMA_DRAW")
}
