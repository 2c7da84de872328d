// Stand-in for the DJX SDK: the app's answer to an unlock request (drama, how many episodes,
// how, or cancelled).
package com.bytedance.sdk.djx.model

class DJXDramaUnlockInfo @JvmOverloads constructor(
    val id: Long,
    val lockSet: Int,
    val method: DJXDramaUnlockMethod,
    val isCancel: Boolean = false,
)
