/*
 * Singleton callback whose invoke does nothing and returns Unit.
 */
package com.mivorio.lwatch.ui.welfare

private object WelfareScreenEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
