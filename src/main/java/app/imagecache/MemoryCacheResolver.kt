/*
 * Turns an image request into a memory-cache key, looks up a reusable bitmap for that key, and
 * wraps a hit as a success result. resolveCacheKey uses the request's explicit key or else the
 * first matching keyer, and adds the target size when transformations are present. findCachedValue
 * reads the strong cache and then the weak one, and accepts an entry only if its bitmap config and
 * size suit the request. The size extra written by resolveCacheKey is the value findCachedValue
 * compares for transformed entries. toSuccessResult turns an accepted value into a SuccessResult
 * marked as coming from memory.
 */
package app.imagecache

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.datasource.DataSource
import app.imageutils.BitmapUtils
import app.imageutils.Defaults
import app.internal.Checks
import app.key.Keyer
import app.loader.CacheSet
import app.loader.ImageLoader
import app.loader.ImageLoaderImpl
import app.pipeline.ImageSource
import app.request.ImageRequest
import app.request.RequestOptions
import app.request.SuccessResult
import app.layout.Pixels
import app.layout.Scale
import app.layout.Size2
import app.util.SizeUtils
import coil.memory.MemoryCache
import com.xiaomi.push.service.i0_2
import kotlin.math.abs

class MemoryCacheResolver(
    private val imageLoader: ImageLoader,
    private val bitmapPolicy: i0_2,
) {
  /**
   * An explicit memoryCacheKey on the request is returned unchanged, skipping keyers, parameters
   * and transformations.
   */
  fun resolveCacheKey(request: ImageRequest, data: Any, options: RequestOptions, cacheSet: CacheSet): MemoryCache.Key? {
    val explicit = request.memoryCacheKey
    if (explicit != null) return explicit
    // A keyer that returns null lets the next matching one try. If no keyer produces a key, the
    // method returns null and the request has no memory key.
    val defs = (imageLoader as ImageLoaderImpl).components
    // 按注册顺序取第一个能为该数据生成键的 Keyer
    @Suppress("UNCHECKED_CAST")
    val k = defs.keyers.firstNotNullOfOrNull { (keyer, clazz) ->
      if (!clazz.isAssignableFrom(data.javaClass)) return@firstNotNullOfOrNull null
      (keyer as Keyer<Any>).key(data, options)
    } ?: return null
    val parameters = request.parameters.entryMap
    val metaMap: Map<String, String> = if (parameters.isEmpty()) {
      emptyMap()
    } else {
      val collected = LinkedHashMap<String, String>()
      val iterator = parameters.entries.iterator()
      if (iterator.hasNext()) {
        Checks.requireValue(iterator.next().value)
        throw NullPointerException()
      }
      collected
    }
    val transformations = request.transformations
    // With no transformations and no metadata, the key holds only the keyer string, so every such
    // request for the same data shares one entry.
    if (transformations.isEmpty() && metaMap.isEmpty()) {
      return MemoryCache.Key(k, emptyMap())
    }
    val keyExtras = metaMap.toMutableMap()
    if (transformations.isNotEmpty()) {
      if (transformations.size > 0) {
        Checks.requireValue(transformations[0])
        throw NullPointerException()
      }
      // The requested size is stored as its string form, and findCachedValue later demands an
      // exact string match against this extra.
      keyExtras["coil#transformation_size"] = options.size.toString()
    }
    return MemoryCache.Key(k, keyExtras)
  }

  fun findCachedValue(request: ImageRequest, cacheKey: MemoryCache.Key, size: Size2, scale: Scale): CacheValue? {
    // Returns null when the request's memory cache policy disallows reads.
    if (!request.memoryCachePolicy.readEnabled) return null
    val cache = (imageLoader as ImageLoaderImpl).memoryCacheLazy.value
    // The strong cache is tried first; the weak cache is consulted only on a miss there.
    val match = cache?.let { strongOrWeakCache -> strongOrWeakCache.strongCache.get(cacheKey) ?: strongOrWeakCache.weakCache.get(cacheKey) } ?: return null
    // A bitmap with no known config is treated as ARGB_8888 for the check below.
    val config = match.bitmap.config ?: Bitmap.Config.ARGB_8888
    // The hit is dropped when i0_2.x rejects this request with the bitmap config.
    if (!i0_2.x(request, config)) return null
    // Entries without the sampled flag count as not sampled.
    val isSampled = match.extras.get("coil#is_sampled") as? Boolean ?: false
    if (size != Size2.ZERO) {
      val cachedSizeType = cacheKey.extras.get("coil#transformation_size")
      if (cachedSizeType != null) {
        // Transformed entries are reused only for the identical requested size.
        if (cachedSizeType != size.toString()) return null
      } else {
        val cachedWidth = match.bitmap.width
        val cachedHeight = match.bitmap.height
        // Dimensions that are not Pixels become Int.MAX_VALUE, which isSizeValid treats as
        // matching any cached width or height in exact mode.
        val dstWidth = (size.width as? Pixels)?.px ?: Int.MAX_VALUE
        val dstHeight = (size.height as? Pixels)?.px ?: Int.MAX_VALUE
        val multiplier = SizeUtils.computeSizeMultiplier(cachedWidth, cachedHeight, dstWidth, dstHeight, scale)
        val allowInexact = BitmapUtils.allowInexactSize(request)
        if (isSizeValid(dstWidth, dstHeight, cachedWidth, cachedHeight, multiplier, allowInexact)) return match
        // The entry is rejected when the sizes differ and inexact sizes are not allowed, or when a
        // sampled bitmap has a multiplier above 1. Otherwise a failed size check falls through and
        // returns the match, for example when inexact sizes are allowed, the entry is unsampled
        // and the multiplier is below 1.
        if ((multiplier != 1.0 && !allowInexact) || (multiplier > 1.0 && isSampled)) return null
      }
    } else if (isSampled) {
      // A ZERO size skips the size comparison, so only unsampled entries are served for it.
      return null
    }
    return match
  }

  // 判断缓存位图尺寸是否满足请求尺寸（允许 1 像素误差）
  private fun isSizeValid(dstWidth: Int, dstHeight: Int, cachedWidth: Int, cachedHeight: Int, multiplier: Double, allowInexact: Boolean): Boolean {
    // Inexact mode accepts a match if either dimension fits after scaling, with the multiplier
    // capped at 1: for cached 400x300, multiplier 0.5 and target width 200, 400*0.5 = 200 matches.
    // Exact mode needs both dimensions within 1 pixel, with Int.MIN_VALUE or Int.MAX_VALUE
    // counting as any: a target of 101 against cached 100 passes, while 102 fails.
    return if (allowInexact) {
      val downsample = if (multiplier > 1.0) 1.0 else multiplier
      abs(dstWidth - cachedWidth * downsample) <= 1.0 || abs(dstHeight - downsample * cachedHeight) <= 1.0
    } else {
      (dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || abs(dstWidth - cachedWidth) <= 1) &&
      (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || abs(dstHeight - cachedHeight) <= 1)
    }
  }

  companion object {
    /**
     * The drawable argument only decides isPreview; the result always wraps the cached bitmap in a
     * new BitmapDrawable built from the request context's resources. A missing disk key extra
     * gives null, and a missing sampled flag gives false.
     */
    fun toSuccessResult(drawable: ImageSource?, request: ImageRequest, cacheKey: MemoryCache.Key, value: CacheValue): SuccessResult {
      Defaults.bitmapConfigs
      return SuccessResult(
          drawable = BitmapDrawable(request.context.resources, value.bitmap),
          request = request,
          dataSource = DataSource.MEMORY_CACHE,
          memoryCacheKey = cacheKey,
          diskCacheKey = (value.extras["coil#disk_cache_key"] as? String),
          isSampled = value.extras["coil#is_sampled"] as? Boolean ?: false,
          isPreview = drawable is ImageSource && drawable.isPreview,
      )
    }
  }
}
