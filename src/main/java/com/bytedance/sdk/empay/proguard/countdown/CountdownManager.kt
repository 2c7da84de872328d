/*
 * Runs a countdown in one-second steps and, when it ends, shows a time-up dialog unless a
 * successful pay result exists, then posts CountdownFinishEvent on EventBus. startCountdown
 * creates a WeakCountdownTimer, which holds the manager weakly and forwards onTick and onFinish to
 * notifyTick and notifyFinish. While tickEnabled is set, each tick formats the remaining time as
 * mm:ss and passes it to listener. release cancels the timer and dismisses the dialog, and it must
 * be called before another startCountdown can start a new timer.
 */
package com.bytedance.sdk.empay.proguard.countdown

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.bytedance.sdk.empay.proguard.dialog.BaseDialog
import com.bytedance.sdk.empay.proguard.dialog.DialogFactory
import com.bytedance.sdk.empay.proguard.event.EventBus
import com.bytedance.sdk.empay.proguard.utils.DialogCloseHelper
import com.alralin.empay.R
import app.tracking.GaltaNorCallBackCenter
import pay.CountdownFinishEvent
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.TimeZone

class CountdownManager(private val context: Context?) {
    @SuppressLint("SimpleDateFormat")
    private val sdf: SimpleDateFormat? = SimpleDateFormat("mm:ss")
    var listener: CountdownListener? = null
    /**
     * Set on every startCountdown call, even one that is ignored, and it gates only the text
     * updates.
     */
    private var tickEnabled: Boolean = false
    /**
     * While non-null, further starts are ignored; a finished timer stays here until release clears
     * it.
     */
    private var timer: WeakCountdownTimer? = null

    private var dialog: BaseDialog? = null

    init {
        // Without UTC, a zone such as +05:30 would add 30 minutes to the shown value.
        val timeZone = TimeZone.getTimeZone("GMT+00:00")
        sdf?.timeZone = timeZone
    }

    interface CountdownListener {
        fun onTextUpdated(text: String)
        fun onDialogShown()
        fun onCloseClicked()
    }

    /**
     * 静态内部类：弱引用避免内存泄漏
     */
    class WeakCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        manager: CountdownManager
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        // 使用弱引用，避免外部类被长时间持有
        private val managerRef = WeakReference(manager)

        override fun onTick(millisUntilFinished: Long) {
            managerRef.get()?.notifyTick(millisUntilFinished)
        }

        override fun onFinish() {
            managerRef.get()?.notifyFinish()
        }
    }

    // 启动倒计时，totalSeconds 为秒数
    fun startCountdown(totalSeconds: Long, enableUI: Boolean) {
        this.tickEnabled = enableUI
        // Non-positive durations and repeat calls return without starting a timer.
        if (totalSeconds <= 0 || timer != null) return
        // For example, 90 seconds becomes 90000 ms, which gives about 90 ticks at 1000 ms.
        val total = totalSeconds * 1000L
        timer = WeakCountdownTimer(total, 1000L, this).also { it.start() }
    }

    private fun formatRemaining(context: Context?, totalMillis: Long): String {
        val text = sdf?.format(totalMillis) ?: ""
        // Returns an empty string when context or resources are null.
        return context?.resources?.getString(R.string.cj_pay_remaining_time, text) ?: ""
    }

    private fun notifyTick(millisUntilFinished: Long) {
        // runCatching swallows any exception, and return exits notifyTick when the context is
        // invalid.
        runCatching {
            if (!DialogCloseHelper.isContextValid(context)) {
                return
            }
            if (tickEnabled) {
                listener?.onTextUpdated(formatRemaining(context, millisUntilFinished))
            }
        }
    }

    private fun notifyFinish() {
        runCatching {
            if (!DialogCloseHelper.isContextValid(context)) {
                return
            }
            if (tickEnabled) {
                listener?.onTextUpdated(formatRemaining(context, 0))
            }
            val result = GaltaNorCallBackCenter.getInstance().payResult
            // Only a non-null result with code 0 skips the dialog; the event below is posted
            // either way.
            if (GaltaNorCallBackCenter.getInstance().payResult != null && result?.code == 0) {
                //正常处理
            } else {
                showCountdownDialog()
            }
            EventBus.INSTANCE.post(CountdownFinishEvent())
        }
    }

    private fun showCountdownDialog() {
        if (!DialogCloseHelper.isContextValid(context)) {
            return
        }
        if (GaltaNorCallBackCenter.getInstance().blockDialog != null) {
            // context must be an Activity here and again below.
            GaltaNorCallBackCenter.getInstance().blockDialog.showBlockDialog(context as Activity, false, null)
        }
        // Built once and reused on later shows.
        if (dialog == null) {
            dialog = DialogFactory.create(
                DialogFactory.builder(context as Activity)
                    .setTitle(
                        context.resources.getString(R.string.cj_pay_time_countdown_finish_dialog_title)
                    )
                    .setButtonText(context.resources.getString(R.string.cj_pay_i_know))
                    .setButtonClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog?.dismiss()
                            listener?.onCloseClicked()
                        }
                    })
                    .setWidth(270)
                    .setHeight(107)
            )
        }
        dialog?.show()
        listener?.onDialogShown()
    }

    /**
     * 释放
     */
    fun release() {
        timer?.cancel()
        dialog?.let { DialogCloseHelper.dismissSafely(it) }
        timer = null
    }
}
