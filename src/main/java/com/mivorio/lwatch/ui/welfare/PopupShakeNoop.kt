/*
 * A reusable empty callback; invoking it has no effect whatsoever.
 */
package com.mivorio.lwatch.ui.welfare

private object PopupShakeNoop : () -> Unit {
    override fun invoke() {}
}
