// Stand-in for Umeng Share's media objects (not served by any registry): a web page and an image to share.
package com.umeng.socialize.media

import android.content.Context
import android.graphics.Bitmap

open class BaseMediaObject(val url: String?) {
    var title: String? = null
    var description: String? = null
    var thumbImage: UMImage? = null
    fun setThumb(thumb: UMImage?) { thumbImage = thumb }
}

class UMWeb(url: String) : BaseMediaObject(url)

class UMImage(context: Context?, val bitmap: Bitmap?) : BaseMediaObject(null)
