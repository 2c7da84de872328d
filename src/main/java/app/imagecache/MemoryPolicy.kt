/*
 * Reads the low-RAM flag once at construction to fix cachePercent, while both switches are
 * constants.
 */
package app.imagecache

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat
import app.imageutils.Defaults

/**
 * 内存缓存配置：计算建议的缓存占用比例（低内存设备为 0.15，否则为 0.2），
 * 以及两个默认开启的开关。
 */
class MemoryPolicy(context: Context) {
  val allowReuse: Boolean = true
  val allowCache: Boolean = true
  val cachePercent: Double = run {
    Defaults.bitmapConfigs
    try {
      val am = ContextCompat.getSystemService(context, ActivityManager::class.java)
      val lowRam = am?.isLowRamDevice == true
      when {
        lowRam -> 0.15
        else -> 0.20
      }
    } catch (e: Exception) {
      // A missing ActivityManager counts as not low-RAM, and any exception from the lookup also
      // falls back to 0.20.
      0.20
    }
  }
}
