/*
 * Stateless singleton action; invoke returns Unit with no side effects.
 */
package com.mivorio.lwatch.ui.welfare

private object WatchTimesCoinItemEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
