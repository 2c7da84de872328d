/*
 * Preloads the integrated and front payment counters by looking up each service in
 * CJPayServiceManager and calling its preLoad. A missing service is skipped, and the single
 * instance is created lazily under a lock.
 */
package com.bytedance.sdk.empay.proguard.downgrade

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFrontCounterService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService

class CashierPreloader private constructor() {

    companion object {
        val singleInstance: CashierPreloader by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CashierPreloader()
        }

        @get:JvmStatic
        val instance: CashierPreloader
            get() = singleInstance
    }

    fun preLoad() {
        try {
            // Each lookup has its own try, so a throwable from the integrated counter still lets
            // the front counter preload.
            CJPayServiceManager.getInstance().getIService(
                ICJPayIntegratedCounterService::class.java
            )?.preLoad()
        } catch (t: Throwable) {
        }

        try {
            CJPayServiceManager.getInstance().getIService(
                ICJPayFrontCounterService::class.java
            )?.preLoad()
        } catch (t: Throwable) {
        }
    }
}
