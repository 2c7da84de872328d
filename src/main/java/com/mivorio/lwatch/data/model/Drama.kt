/*
 * Extends the SDK's DJXDrama with a local view counter, starting at zero.
 */
package com.mivorio.lwatch.data.model

import com.bytedance.sdk.djx.model.DJXDrama

class Drama : DJXDrama() {
    var viewTimes = 0
}
