/*
 * Animator update listener that highlights one of the loading dialog's three dots on each frame.
 */
package app.loading

import android.animation.ValueAnimator
import android.widget.ImageView
import com.alralin.empay.R

class DotAnimatorListener(
    val owner: LoadingDialog
) : ValueAnimator.AnimatorUpdateListener
{
    override fun onAnimationUpdate(animator: ValueAnimator)
    {
        // Every dot is reset to the plain drawable, then the dot at animatedValue, 0 to 2, gets
        // the white one. With value 1, dots 0 and 2 stay plain and dot 1 is white. Values outside
        // 0..2 leave all dots plain, and a cleared context sets null backgrounds.
        for (dot in owner.dots)
        {
            (dot as ImageView).background = owner.contextRef.get()?.resources?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
            if (animator.animatedValue as Int in 0..2)
            {
                (owner.dots[animator.animatedValue as Int] as ImageView).background =
                    owner.contextRef.get()?.resources?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white)
            }
        }
    }
}
