/*
 * Holds the shared state cell rather than a detector, so disposal unregisters whatever detector is
 * stored at that moment; a null value skips it.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import unnamed.ShakeDetector

/** PopupShake 中 `DisposableEffect` 的 onDispose：注销摇一摇检测器。 */
private class PopupShakeDisposable(
    private val shakeDetectorDelegate: MutableState<ShakeDetector?>,
) : DisposableEffectResult {
    override fun dispose() {
        shakeDetectorDelegate.value?.unregister()
    }
}
