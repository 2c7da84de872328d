/*
 * Tracks one loading dialog at a time and dismisses it after a timeout read from settings. Both
 * show methods dismiss a dialog that is still showing, put a new LoadingDialog in currentDialog
 * and start the shared CountDownTimer. dismissLoading cancels the timer and clears the reference.
 * The timer and currentDialog live in this object and are shared by all callers.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.animation.LinearInterpolator
import app.loading.DotAnimatorListener
import app.loading.LoadingDialog
import galtanor.settings.SettingsManager
import com.alralin.empay.R

object LoadingDialogManager {
    private val timeoutEnabled: Boolean
    private val timeoutDurationMs: Long
    private var currentDialog: LoadingDialog? = null

    init {
        SettingsManager.getInstance()
        val config = SettingsManager.getLoadingConfig()
        // A loading_time_out of 0 makes both show methods do nothing. A null config compares null
        // with 0 and so counts as enabled.
        timeoutEnabled = config?.loading_time_out != 0
        val timeoutSeconds = (config?.loading_time_out ?: 15).toLong()
        // Seconds become milliseconds, so 10 gives 10000. A value outside 1..Int.MAX_VALUE, such
        // as -5, falls back to 15000, and a missing config gives 15 seconds.
        timeoutDurationMs = if (timeoutSeconds in 1..Integer.MAX_VALUE) timeoutSeconds * 1000 else 15000
    }

    /**
     * Initializers run in source order, so this timer must stay below init, or it would be built
     * with a duration of 0. Its tick interval equals the whole duration, so only onFinish does any
     * work.
     */
    private val timeoutTimer = object : CountDownTimer(timeoutDurationMs, timeoutDurationMs) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            val dialog = currentDialog
            // A dialog that is no longer showing is not dismissed, and its reference is kept.
            if (dialog?.dialog?.isShowing == true) {
                currentDialog?.dismiss()
                currentDialog = null
            }
        }
    }

    fun showLoading(context: Context?) {
        if (context !is Activity || !timeoutEnabled) return
        if (currentDialog?.dialog?.isShowing == true) {
            currentDialog?.dismiss()
        }
        currentDialog = null
        val loading = LoadingDialog(context)
        currentDialog = loading
        loading.dialog?.show()
        // This variant hides the text layout, shows loadingView and calls its a().
        loading.loadingLayout?.visibility = View.GONE
        loading.loadingView?.apply {
            visibility = View.VISIBLE
            a()
        }
        timeoutTimer.start()
    }

    fun showLoadingWithText(context: Context?, text: String?): Boolean {
        SettingsManager.getInstance()
        val promotion = SettingsManager.getBrandPromotion()
        // Returns false without touching the current dialog when the new loading style is off, the
        // context is not an Activity, or the timeout is disabled.
        if (!promotion.show_new_loading || context !is Activity || !timeoutEnabled) return false
        if (currentDialog?.dialog?.isShowing == true) {
            currentDialog?.dismiss()
        }
        currentDialog = null
        val loading = LoadingDialog(context)
        currentDialog = loading
        // A null or empty text falls back to the cj_pay_dy_pay string, read from the dialog's own
        // context.
        loading.messageView?.text = text?.takeIf { it.isNotEmpty() }
            ?: (loading.contextRef.get() as Context?)?.resources?.getString(R.string.cj_pay_dy_pay)
        // The timer starts before the checks below, so it runs even when this method then returns
        // false.
        timeoutTimer.start()
        currentDialog?.let {
            val activity = it.contextRef.get() as? Activity ?: return false
            if (activity.isFinishing) return false
            val dialog = it.dialog ?: return false
            if (dialog.isShowing) return false
            dialog.show()
            it.loadingLayout?.visibility = View.VISIBLE
            it.loadingView?.visibility = View.GONE
            // Cycles 0 to 3 every 750 ms without end and feeds each value to DotAnimatorListener.
            // The animator is stored on the dialog.
            val animator = ValueAnimator.ofInt(0, 3).apply {
                duration = 750
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener(DotAnimatorListener(it))
            }
            it.animator = animator
            animator.start()
            return true
        }
        return false
    }

    fun dismissLoading() {
        // Cancelling first stops a later onFinish. The dialog is then dismissed without checking
        // whether it is showing.
        timeoutTimer.cancel()
        currentDialog?.dismiss()
        currentDialog = null
    }
}
