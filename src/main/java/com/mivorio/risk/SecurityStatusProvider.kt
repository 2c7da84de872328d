/*
 * Holds an EnvironmentChecker created by init and forwards the accessibility and developer-mode
 * queries to it. Until init has run, both queries answer false. Calling init again replaces the
 * delegate.
 */
package com.mivorio.risk

import android.content.Context
import app.riskcheck.EnvironmentChecker
import app.riskcheck.RiskCheck

object SecurityStatusProvider {
    /**
     * Null until init runs. The two queries treat null as false.
     */
    private var delegate: RiskCheck? = null

    /**
     * 初始化风控服务提供者
     */
    @JvmStatic
    fun init(context: Context) {
        val applicationContext = context.applicationContext
        delegate = EnvironmentChecker(applicationContext)
    }

    /**
     * 检查是否存在未授权的无障碍服务。
     */
    @JvmStatic
    fun isAccessibilityEnabled(): Boolean {
        return delegate?.hasUnlistedAccessibilityService() ?: false
    }

    /**
     * 检查开发者模式是否开启。
     */
    @JvmStatic
    fun isDeveloperModeEnabled(): Boolean {
        return delegate?.isDeveloperModeEnabled() ?: false
    }
}
