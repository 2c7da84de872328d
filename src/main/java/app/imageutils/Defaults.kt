package app.imageutils

import android.graphics.Bitmap

/** The bitmap configs an image cache keeps and transforms without conversion. */
object Defaults {
    @JvmField
    val bitmapConfigs: Array<Bitmap.Config> = arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
}
