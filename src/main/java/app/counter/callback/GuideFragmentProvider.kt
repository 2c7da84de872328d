/*
 * Acts as a function object whose invoke() builds an object chosen by fragmentType. Types 4, 5 and
 * 8 create ah objects wired to v0 and a callback, and every other type goes to createFragment.
 * createFragment takes fragments from x0, z0 or the sign-and-pay service. For type 0 it also fills
 * the fragment arguments and installs a CounterCompleteCallback on x0, which sends later
 * completion events back to this provider's activity.
 */
package app.counter.callback

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ISignAndPayService
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity

/**
 * Lazily builds one of the counter page's fragments or presenters, chosen by [fragmentType].
 */
class GuideFragmentProvider(val activity: CJPayCounterActivity, val fragmentType: Int) : () -> Any? {

    override fun invoke(): Any? {
        activity.run {
            return when (fragmentType) {
                // Type 4 gets the activity's b1, while types 5 and 8 get a callback holding both
                // the new object and this provider.
                4 -> com.bytedance.sdk.empay.proguard.ah.a_2().also {
                    it.a(v0)
                    it.a(b1)
                }
                5 -> com.bytedance.sdk.empay.proguard.ah.b_2().also {
                    it.a(v0)
                    it.a(FingerCallback(it, this@GuideFragmentProvider))
                }
                8 -> com.bytedance.sdk.empay.proguard.ah.c().also {
                    it.a(v0)
                    it.a(FragmentActionCallback(it, this@GuideFragmentProvider))
                }
                else -> createFragment()
            }
        }
    }

    /**
     * A direct call with 4, 5 or 8 reaches the else branch and returns the password-free guide,
     * because only invoke() handles those types.
     */
    fun createFragment(): Fragment? {
        activity.apply {
            return when (fragmentType) {
                0 -> {
                    val fragment = x0?.let {
                        it.getCompleteFragment(
                            com.bytedance.sdk.empay.proguard.au.a_2.a.b(it.getSource()))
                    }
                    val bundle = Bundle().apply {
                        // trade_no is put even when null, and the show style defaults to 0 when
                        // missing.
                        com.bytedance.sdk.empay.proguard.ag.b_2.a?.data?.trade_info?.trade_no.also { tradeNo ->
                            putString("trade_no", tradeNo)
                        }
                        com.bytedance.sdk.empay.proguard.ag.b_2.a?.data?.cashdesk_show_conf?.show_style.also { showStyle ->
                            putInt("cash_desk_show_style", showStyle ?: 0)
                        }
                        putBoolean("is_from_outer_pay", C0)
                    }
                    // Arguments are set only on a non-null fragment; a null x0 makes this branch
                    // return null.
                    fragment?.apply {
                        arguments = bundle
                    }
                    A0?.let {
                        it["scenes_name"] = "聚合收银台"
                    }
                    // setSharedParams receives A0 even when it is null, so scenes_name is added
                    // only to a non-null A0.
                    x0?.setSharedParams(A0)
                    x0?.setCompleteCallBack(CounterCompleteCallback(this@GuideFragmentProvider))
                    fragment
                }
                1 -> {
                    // Falls back to an empty Fragment when the service or its fragment is null, as
                    // type 3 does; types 2, 6, 7 and the else branch return null instead.
                    CJPayServiceManager.getInstance().getIService(ISignAndPayService::class.java)
                        ?.getFragment(CounterCompleteCallback(this@GuideFragmentProvider)) ?: Fragment()
                }
                2 -> {
                    val fragment: Fragment? = x0?.let {
                        it.getAmountUpgradeGuideFragment(
                            com.bytedance.sdk.empay.proguard.au.a_2.a.b(it.getSource()))
                    }
                    fragment
                }
                3 -> {
                    z0?.setShareData(v0)
                    z0?.getFragment() ?: Fragment()
                }
                6 -> {
                    val fragment: Fragment? = x0?.let {
                        it.getFingerprintDegradeGuideFragment(
                            com.bytedance.sdk.empay.proguard.au.a_2.a.b(it.getSource()))
                    }
                    fragment
                }
                7 -> {
                    val fragment: Fragment? = x0?.let {
                        it.getFingerprintGuideFragment(
                            com.bytedance.sdk.empay.proguard.au.a_2.a.b(it.getSource()))
                    }
                    fragment
                }
                else -> {
                    val fragment: Fragment? = x0?.let {
                        it.getPasswordFreeGuideFragment(
                            com.bytedance.sdk.empay.proguard.au.a_2.a.b(it.getSource()))
                    }
                    fragment
                }
            }
        }
    }
}
