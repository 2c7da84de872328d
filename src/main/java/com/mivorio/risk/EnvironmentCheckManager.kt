package com.mivorio.risk

import android.content.Context

/**
 * This loads the same library as CryptoManager; a repeat System.loadLibrary call in one process
 * does nothing.
 */
object EnvironmentCheckManager {
    // 使用 JNI 加载的共享库
    init {
        System.loadLibrary("nsyxRisk")
    }

    /**
     * 检测 设备是否 Root
     *
     *  @return 是否 root
     */
    external fun isRooted(): Boolean

    /**
     * 检测 是否是模拟器环境
     *
     *  @return 是否是模拟器
     */
    external fun isEmulator(context: Context): Boolean


    /**
     * 检测是否使用了虚拟专用网络 VPN
     *
     * @return 是否使用了 VPN
     */
    external fun isVpnUsed(context: Context): Boolean

    /**
     * 检测是否使用了代理
     *
     * @return 是否使用了代理
     */
    external fun isProxyUsed(): Boolean


    /**
     * 检测是否开启了USB调试模式。
     *
     * @return 是否开启USB调试模式
     */
    external fun isDebuggingEnabled(context: Context): Boolean

    /**
     * RiskControlSDK reads the accessibility and developer-mode states through
     * SecurityStatusProvider, not through these native variants.
     */
    external fun isAccessibilityEnabledNative(context: Context): Boolean

    external fun isDeveloperModeEnabledNative(context: Context): Boolean

    /**
     * 检查当前应用的签名信息是否有效。
     * @param expectedString 预期的签名字符串
     * @return 签名信息是否有效
     */
    external fun isSignatureValid(context: Context,
                                  expectedString: ByteArray,
                                  len: Int,
                                  keyJ: ByteArray): Boolean

    /**
     * 检测 Hook 的存在
     *
     * @return Hook 是否存在
     */
    external fun isHookDetected(): Boolean


    /**
     * 检测系统时间是否被修改
     */
    external fun isTimeManipulated(): Boolean

    /**
     * 是否是多开
     *
     * @return 是否是多开 (true-是 false-否)
     */
    external fun isMultiInstance(context: Context): Boolean

    /**
     * 是否开启模拟位置
     *
     * @return 是否开启模拟位置 (true-是 false-否)
     */
    external fun isMockLocationEnabled(context: Context): Boolean
}
