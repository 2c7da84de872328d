/*
 * Wraps openAppSettings in a stateless singleton () -> Unit callback.
 */
package com.mivorio.lwatch.ui.profile

// 打开系统设置页面
private object OpenAppSettingsAction : () -> Unit {
    override fun invoke() {
        openAppSettings()
    }
}
