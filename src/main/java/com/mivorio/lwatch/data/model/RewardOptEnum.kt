/*
 * Options for a reward request's rewardOpt; each value string equals its name.
 */
package com.mivorio.lwatch.data.model

enum class RewardOptEnum(val value: String) {

    BASE("BASE"),

    AD("AD")
    ;

}
