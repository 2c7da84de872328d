/*
 * Stateless no-op () -> Unit for tool panel callbacks; calling it has no effect.
 */
package com.mivorio.lwatch.ui.profile

private object ToolPanelEmptyAction : () -> Unit {
    override fun invoke() {}
}
