/*
 * Builds a loading dialog from an inflated layout, collects its three dot views in order for
 * DotAnimatorListener to index, and positions the window vertically. All setup runs in the
 * constructor, while the context is reachable through a weak reference. dismiss later ends the
 * animator, calls b on the loading view, and closes the dialog only for a live Activity.
 */
package app.loading

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.alralin.empay.R
import java.lang.ref.WeakReference

class LoadingDialog(context: Context)
{
    var dialog: com.bytedance.sdk.empay.proguard.ad.a_2? = null
    /**
     * Held weakly so the dialog does not keep the context alive, and every reader must handle a
     * cleared reference.
     */
    val contextRef: WeakReference<Context> = WeakReference(context)
    var loadingLayout: LinearLayout? = null
    var loadingView: CJPayTextLoadingView? = null
    var messageView: TextView? = null
    /**
     * Filled in iv1, iv2, iv3 order, so indexes 0 to 2 match the animated values
     * DotAnimatorListener reads.
     */
    val dots = ArrayList<View>()
    /**
     * Ended in dismiss when assigned.
     */
    var animator: ValueAnimator? = null

    init
    {
        contextRef.get()?.let { ctx ->
            val loadingView = LayoutInflater.from(ctx).inflate(R.layout.cj_pay_dy_brand_loading_view_layout, null)
            loadingView.findViewById<View>(R.id.dy_brand_loading_dot_iv1).also {
                dots.add(it)
            }
            loadingView.findViewById<View>(R.id.dy_brand_loading_dot_iv2).also {
                dots.add(it)
            }
            loadingView.findViewById<View>(R.id.dy_brand_loading_dot_iv3).also {
                dots.add(it)
            }
            messageView = loadingView.findViewById(R.id.dy_brand_loading_message)
            loadingLayout = loadingView.findViewById(R.id.cj_pay_douyin_brand_loading)
            this.loadingView = loadingView.findViewById(R.id.cj_pay_loading_view)
            val logoView = loadingView.findViewById<ImageView>(R.id.dy_brand_loading_iv_logo)
            val dotsLayout = loadingView.findViewById<FrameLayout>(R.id.dy_brand_loading_dots)
            val infoView = loadingView.findViewById<TextView>(R.id.dy_brand_loading_info)
            dialog = com.bytedance.sdk.empay.proguard.ad.a_2
                .b_2(ctx, R.style.CJ_Pay_Dialog_Dy_Without_Bg, false)
                .a(loadingView)
                .a()
            val window = dialog?.window
            val lp = window?.attributes
            if (lp != null)
            {
                // Halves the remaining height: if the three terms were 1000, 300 and 100, offset
                // is 300 and the window sits 300 pixels from the top. A zero or negative result
                // keeps the default position.
                val offset = (com.bytedance.sdk.empay.proguard.ae.d_2.h(ctx)
                        - com.bytedance.sdk.empay.proguard.q.a_2.a(122f, ctx)
                        - com.bytedance.sdk.empay.proguard.ae.d_2.i(ctx)) / 2
                if (offset > 0)
                {
                    lp.y = offset
                    lp.gravity = Gravity.TOP
                }
            }
            dialog?.window?.setWindowAnimations(0)
        }
    }

    fun dismiss()
    {
        animator?.end()
        loadingView?.b()
        val activity = contextRef.get()
        // A cleared reference, a non-Activity context or a finishing Activity skips dismissal, and
        // exceptions from dismiss are only printed.
        if (activity is Activity && !activity.isFinishing)
        {
            try
            {
                dialog?.dismiss()
            }
            catch (ex: Exception)
            {
                ex.printStackTrace()
            }
        }
    }
}
