package com.mivorio.lwatch.common

import android.content.Context
import androidx.core.util.TypedValueCompat

/** [px] pixels in dp on this device's screen. */
fun pxToDp(px: Int, context: Context): Float = TypedValueCompat.pxToDp(px.toFloat(), context.resources.displayMetrics)
