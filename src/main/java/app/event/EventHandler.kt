/*
 * Routes event listing and delivery by kind. Kind 0 subscribes to CountdownFinishEvent and, on any
 * event, calls updateActivityUi on the view's field a when that field is set. Other kinds forward
 * both calls to the target's own methods. A target of the wrong type throws ClassCastException,
 * and a null event list throws at !!.
 */
package app.event

import com.android.ttcjpaysdk.base.h5.widget.CJPayNetworkErrorView
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.bytedance.sdk.empay.proguard.e.c
import app.support2.MultiPurposeHelper
import pay.CountdownFinishEvent

class EventHandler(val target: Any, val kind: Int) : c {

    override fun listEvents(): Array<Class<*>> = when (kind) {
        0 -> arrayOf<Class<*>>(CountdownFinishEvent::class.java)
        1 -> (target as MvpBaseActivity).C()!!
        else -> (target as com.android.ttcjpaysdk.base.mvp.base.a_2).k()!!
    }

    override fun onEvent(event: com.bytedance.sdk.empay.proguard.e.a_2) {
        when (kind) {
            0 -> {
                val helper = (target as CJPayNetworkErrorView).a
                if (helper != null) {
                    (helper as MultiPurposeHelper).updateActivityUi()
                }
            }
            1 -> (target as MvpBaseActivity).q(event)
            else -> (target as com.android.ttcjpaysdk.base.mvp.base.a_2).a(event)
        }
    }
}
