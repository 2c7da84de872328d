/*
 * Dialog base that, when animEnabled is true, gives its window the fade in/out animation style in
 * onCreate and passes the window to WindowUtils.adjustWindow after every show; with animEnabled
 * false it behaves as a plain Dialog.
 */
package com.bytedance.sdk.empay.proguard.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bytedance.sdk.empay.proguard.util.WindowUtils
import com.alralin.empay.R

/**
 * 封装dialog动画，包括show和dismiss都带动画。
 */
open class AnimDialog(
    private val context: Context,
    themeResId: Int,
    private val animEnabled: Boolean = true
) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (animEnabled) {
            val animId: Int = R.style.CJ_Pay_Dialog_Fade_In_Or_Out_Animation
            WindowUtils.setWindowAnimations(window, animId)
        }
    }

    override fun show() {
        super.show()
        if (animEnabled) {
            WindowUtils.adjustWindow(window, context)
        }
    }
}
