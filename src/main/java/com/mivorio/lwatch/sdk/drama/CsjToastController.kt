/*
 * Supplies the drama SDK's toast controller; onToast always returns false, so no toast is
 * intercepted.
 */
package com.mivorio.lwatch.sdk.drama

import android.content.Context
import com.bytedance.sdk.djx.DJXToastType
import com.bytedance.sdk.djx.IDJXToastController

class CsjToastController : IDJXToastController() {
    /**
     * Toast要拦截返回true，否则返回false
     */
    override fun onToast(context: Context?, msg: String?, type: DJXToastType?): Boolean {
        return false
    }
}
