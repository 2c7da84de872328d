package com.mivorio.lwatch.sdk.drama

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama

/**
 * Receives drama list results from IDJXService and does nothing with them.
 */
class DramaInfoCallback : IDJXService.IDJXDramaCallback {
    override fun onError(code: Int, msg: String?) {

    }

    override fun onSuccess(list: MutableList<DJXDrama>?, param: MutableMap<String, Any?>?) {
    }

}
