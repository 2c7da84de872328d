/*
 * Runs a call only when the AB provider class loads, returning null if that class is absent or the
 * call throws.
 */
package com.bytedance.sdk.empay.proguard.experiment

object ExperimentCallGuard {
    /**
     * 通过AB中心获取配置，需要判断是否接入AB中心
     * 这里捕获 throwable
     */
    @JvmStatic
    fun <T> callIfAvailable(originalCall: () -> T): T? {
        if (!ExperimentSettings.isAbProviderPresent()) return null
        return try {
            originalCall()
        } catch (ignore: Throwable) {
            null
        }
    }
}
