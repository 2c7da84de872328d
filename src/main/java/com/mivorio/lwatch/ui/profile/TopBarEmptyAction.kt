/*
 * A single shared no-op callback; calling it does nothing.
 */
package com.mivorio.lwatch.ui.profile

// 顶栏空回调对象
private object TopBarEmptyAction : () -> Unit {
    override fun invoke() {}
}
