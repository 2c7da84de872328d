package com.mivorio.lwatch.sdk.drama

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama

/**
 * Receives drama list results from IDJXService. A null list is skipped without iterating.
 */
class DramaInfoCallback : IDJXService.IDJXDramaCallback {
    override fun onError(code: Int, msg: String?) {

    }

    override fun onSuccess(list: MutableList<DJXDrama>?, param: MutableMap<String, Any?>?) {
        if (list != null) {
            for (drama in list) {
            }
        }

    }

}
