/*
 * Implements the presenter's callback interface by forwarding to the activity that holder exposes.
 * The getters return activity fields as they are, and the actions call activity methods, so the
 * presenter reads and changes the activity only through this class.
 */
package app.counter.callback

import app.util3.CommonUtils
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.bytedance.sdk.empay.proguard.ah.c
import com.bytedance.sdk.empay.proguard.cashier2.a_2
import app.tracking.b_2
import org.json.JSONObject

class CounterCallback(
    val presenter: c,
    val holder: GuideFragmentProvider
) : c.a_2 {

    override fun a(iconTips: IconTips?) {
        holder.activity.K(iconTips)
    }

    override fun b() {
        holder.activity.X(false)
    }

    override fun a(checkoutResponse: JSONObject?) {
        // The config from a_2.a.c() is turned into JSON and passed with the checkout response, and
        // nothing happens when x0 is null.
        val config = a_2.a.c()
        val parser = holder.activity.x0
        parser?.setCheckoutResponseBean(checkoutResponse, CommonUtils.configToJson(config))
    }

    override fun i(): IconTips? {
        return holder.activity.M0
    }

    override fun e(): String? {
        return holder.activity.K0
    }

    override fun d(): Boolean {
        return holder.activity.J0
    }

    override fun g(): Boolean {
        return holder.activity.N0
    }

    override fun h(): String? {
        return holder.activity.O0
    }

    override fun j(): String? {
        return holder.activity.P0
    }

    override fun f(): Boolean {
        return holder.activity.I0
    }

    override fun c() {
        // Code 104 is sent to b_2.a() before t() is called on the activity.
        b_2.a().b(104)
        holder.activity.t()
    }

    override fun a() {
        // The presenter's p flag is cleared only when A() returns non-null, then N0 and P0 on the
        // activity are reset before the calls on D() and f0.
        presenter.A()?.p = false
        val activity = holder.activity
        activity.N0 = false
        activity.P0 = ""
        activity.D().x()
        activity.D().p()
        activity.f0()
    }
}
