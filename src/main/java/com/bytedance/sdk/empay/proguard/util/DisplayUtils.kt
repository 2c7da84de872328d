package com.bytedance.sdk.empay.proguard.util

import android.content.Context

/** Screen sizes for the cashier's layouts. */
object DisplayUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
