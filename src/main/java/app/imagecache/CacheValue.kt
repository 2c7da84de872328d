/*
 * Pairs a cached bitmap with the metadata extras the cache reader consults.
 */
package app.imagecache

import android.graphics.Bitmap

data class CacheValue(
    val bitmap: Bitmap,
    val extras: Map<String, Any?>,
) {
  override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
