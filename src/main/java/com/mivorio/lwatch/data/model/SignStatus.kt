/*
 * Five sign states; each value string equals its constant name.
 */
package com.mivorio.lwatch.data.model

enum class SignStatus(val value: String) {

    CAN_SIGN("CAN_SIGN"),

    SIGNED("SIGNED"),

    CAN_RECOUP_SIGN("CAN_RECOUP_SIGN"),

    MISS_SIGN("MISS_SIGN"),

    CANNOT_SIGN("CANNOT_SIGN")

    ;
}
