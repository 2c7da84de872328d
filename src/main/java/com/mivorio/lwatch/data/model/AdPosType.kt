/*
 * Lists ad position kinds. Each constant, NO_AD included, carries a string value equal to its own
 * name.
 */
package com.mivorio.lwatch.data.model

enum class AdPosType(val value: String) {
    REWARD_VIDEO("REWARD_VIDEO"),
    BANNER("BANNER"),
    FULL_SCREEN_VIDEO("FULL_SCREEN_VIDEO"),
    FEED("FEED"),
    SPLASH("SPLASH"),
    DRAW("DRAW"),
    NO_AD("NO_AD")
}
