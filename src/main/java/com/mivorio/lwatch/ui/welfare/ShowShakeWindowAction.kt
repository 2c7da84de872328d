/*
 * Writes true to the shake flag whenever invoked and leaves all other state untouched.
 */
package com.mivorio.lwatch.ui.welfare

import androidx.compose.runtime.MutableState

private class ShowShakeWindowAction(
    private val showShake: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showShake.value = true
    }
}
