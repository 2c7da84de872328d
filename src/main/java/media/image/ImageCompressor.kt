/*
 * Compresses bitmaps into byte arrays, and also serves as a general holder whose kind tag, value
 * and quality integer mean different things depending on which constructor ran. transform takes
 * the bitmap out of the incoming FloatSpacer and compresses it, using value as the compression
 * format and quality as the level. It then recycles the input and wraps the bytes in an
 * EmitContinuation. getProvisioned, hasMore and toString read the same two fields in other ways:
 * value as a Context, a List or a MediaLoadTask. The companion keeps one shared instance built
 * lazily from an application context.
 */
package media.image

import android.content.Context
import android.graphics.Bitmap
import android.provider.Settings
import bytes.EmitContinuation
import com.bytedance.vcloud.preload.MediaLoadTask
import format.Flow
import options.ButtonComposables
import resource.FloatSpacer
import route.Route
import java.io.ByteArrayOutputStream

class ImageCompressor : ResourceTransformer {
  constructor(context: Context) {
    kind = 5
    quality = 0
    // Stores the application context, not the caller's; getProvisioned later casts value back to
    // Context.
    value = context.applicationContext
  }
  constructor(province: Int) {
    kind = province
    if (province != 3) {
      // Any kind other than 3 compresses to JPEG at full quality
      kind = 0
      value = Bitmap.CompressFormat.JPEG
      quality = 100
    } else {
      quality = 0
      value = Flow.NUMERIC
    }
  }
  /**
   * The slot argument is dropped; the (Int, Route) constructor sets kind 2 and wraps the route in
   * a one-element array.
   */
  constructor(quality: Int, route: Route, slot: Int) : this(quality, route)

  constructor(routes: ArrayList<*>) {
    kind = 6
    value = routes
  }

  constructor(routes: Any?, quality: Int, province: Int) {
    this.kind = province
    value = routes
    this.quality = quality
  }
  constructor(quality: Int, routes: Array<Route>) {
    kind = 4
    this.quality = quality
    value = routes
  }

  var kind:Int=0
  var value:Any?=null
  var quality:Int=0

  override fun transform(maffCandidateMarketEntry: FloatSpacer?, failedMessage: ButtonComposables?): FloatSpacer {
    val outputStream = ByteArrayOutputStream()
    val bitmap =maffCandidateMarketEntry!!.get() as Bitmap
    // Needs value to be a Bitmap.CompressFormat, which the province constructor sets for any
    // province but 3, and the three-argument Any? constructor can set.
    bitmap.compress(value as Bitmap.CompressFormat,quality,outputStream)
    // The input is recycled once its bitmap has been compressed, so it should not be read after
    // transform returns.
    maffCandidateMarketEntry.recycle()
    val byte = outputStream.toByteArray()
    return EmitContinuation(byte)
  }


  /**
   * Passes slot 0, giving kind 2, a two-route array and quality 62.
   */
  constructor(streamWriter: Route,postcodeRange: Route) : this(streamWriter, postcodeRange, 0)

  constructor(quality: Int, adultPermitted: Route ){
    kind=2
    this.quality = quality
    value = arrayOf(adultPermitted)
  }

  constructor(adultPermitted: Route,postcodeRange: Route,slot: Int){
    kind=2
    value = arrayOf(adultPermitted,postcodeRange)
    quality = 62
  }
  /**
   * Reads the Settings.Global device_provisioned flag and caches it in quality; any nonzero
   * quality is returned as is, so an instance built with quality 100 returns 100 without querying
   * settings, while a stored 0 is queried again on every call.
   */
  fun getProvisioned(): Int{
    if (quality != 0) {
      return quality
    }
    try {
      quality =
          Settings.Global.getInt(
              (value as Context).contentResolver,
              "device_provisioned", 0
          )
    } catch (ignored: Exception) {
    }
    return quality
  }
  fun hasMore(): Boolean {
    // quality acts as a cursor into the list held in value, e.g. quality 2 with three entries
    // gives true.
    return quality < (value as List<*>).size
  }
  override fun toString(): String {
    when(kind){
      // Only kind 1 gets custom text, and among these constructors only the (Any?, Int, Int) one
      // can set kind 1.
      1 -> {
        var result: String = "\n MediaLoadAction: \n"
        if (value as MediaLoadTask? != null){
          result += "mTask: " + (value as MediaLoadTask?).toString()+"\n"

        }
        result += ("mAction: " + quality + "\n")
        return result
      }
      else -> return super.toString()
    }
  }
  companion object {
    var instance: ImageCompressor ?= null
    /**
     * The first call builds the instance from its context; later calls return that instance and
     * ignore their argument.
     */
    fun getInstance(context: Context):ImageCompressor {
      if (null == instance)
        instance = ImageCompressor(context)
      return instance!!
    }
  }
}
