/*
 * Holds one experiment key with two fallbacks, which both secondary constructors compute
 * identically from getSetting at construction. getValue queries the AB library through the call
 * guard, passing the first fallback, and returns the second fallback if the guard yields null.
 */
package com.bytedance.sdk.empay.proguard.experiment

import com.bytedance.dataplatform.config.ExperimentKey

data class GaltaNorExperimentValue<T>(
    val key: String,
    val type: Class<T>,
    val defaultValue1: T,
    private val defaultValue2: T,
    private val serverKey: String = ""
) {
    constructor(
        key: String,
        type: Class<T>,
        defaultValue: T
    ) : this(key, type, ExperimentSettings.getSetting(key, type, defaultValue), ExperimentSettings.getSetting(key, type, defaultValue), "")

    constructor(
        key: String,
        serverKey: String,
        type: Class<T>,
        defaultValue: T
    ) : this(key, type, ExperimentSettings.getSetting(key, type, defaultValue), ExperimentSettings.getSetting(key, type, defaultValue), serverKey)

    /**
     * A missing provider, a thrown error or a null library result each end in defaultValue2.
     */
    fun getValue(refresh: Boolean): T {
        return ExperimentCallGuard.callIfAvailable {
            ExperimentKey(key, type, defaultValue1).setSticky(false).getValue(refresh)
        } ?: defaultValue2
    }
}
