/*
 * Routes guide and completion callbacks to the activity of the GuideFragmentProvider it was built
 * with. Each show method hands a fragment to r0?.a along with two int flags.
 */
package app.counter.callback

import com.android.ttcjpaysdk.base.service.ICJPayCounterService
import com.android.ttcjpaysdk.base.service.ISignAndPayCallback
import java.io.Serializable

class CounterCompleteCallback(val owner: GuideFragmentProvider) : ICJPayCounterService.ICJPayCompleteCallBack, ISignAndPayCallback {

    override fun showFingerprintDegradeGuide() {
        owner.activity.run {
            // Passes 0, 0 where the other guides pass 1, 1.
            r0?.a(g1.value, 0, 0)
        }
    }

    override fun showAmountUpgradeGuide() {
        owner.activity.run {
            r0?.a(f1.value, 1, 1)
        }
    }

    override fun showPasswordFreeGuide() {
        owner.activity.run {
            r0?.a(e1.value, 1, 1)
        }
    }

    override fun showFastPayMoreFragment(data: Serializable) {
        owner.activity.run {
            val fragment = x0?.let {
                it.getFastPayGuideMoreFragment(
                        com.bytedance.sdk.empay.proguard.au.a_2.a.b(it.getSource()), data)
            }
            // With a null x0 the fragment is null and r0?.a still receives it.
            r0?.a(fragment, 1, 1)
        }
    }

    override fun showFingerprintGuide() {
        owner.activity.run {
            r0?.a(d1.value, 1, 1)
        }
    }

    override fun toConfirm() {
        owner.activity.f0()
    }

    /**
     * Returns "" rather than null when w0 or its list is null.
     */
    override fun getCheckList(): String? = owner.activity.w0?.getCheckList() ?: ""
}
