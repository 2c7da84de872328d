/*
 * Outcome codes for the failReason of a reward response; each value string equals its constant
 * name.
 */
package com.mivorio.lwatch.data.model

enum class RewardFailReason(val value: String) {

    SUCCESS("SUCCESS"),

    SYSTEM_ERROR("SYSTEM_ERROR"),

    OUT_DAY_TIMES("OUT_DAY_TIMES"),

    NO_INTERVAL_LIMIT("NO_INTERVAL_LIMIT"),

    OTHER_DEVICE_LOGIN("OTHER_DEVICE_LOGIN")

}
