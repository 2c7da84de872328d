// Stand-in for Umeng Share's ShareAction (not served by any registry): the share board and the share
// to a platform. There is no board to tap and no WeChat here: open() takes the first platform of the
// display list as the one picked, hands WeChat's side (`sent`) what is shared, and reports the share's
// start and result to the callback, as Umeng does once WeChat returns.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.shareboard.ShareBoardConfig

class ShareAction(private val activity: Activity?) {
    /** One share as the platform received it. */
    class Share(val platform: SHARE_MEDIA, val text: String?, val image: UMImage?)

    private var text: String? = null
    private var image: UMImage? = null
    private var platforms: List<SHARE_MEDIA> = emptyList()
    private var callback: UMShareListener? = null

    fun withText(text: String?) = apply { this.text = text }
    fun withMedia(image: UMImage?) = apply { this.image = image }
    fun setDisplayList(vararg platforms: SHARE_MEDIA) = apply { this.platforms = platforms.toList() }
    fun setCallback(callback: UMShareListener?) = apply { this.callback = callback }

    fun open(config: ShareBoardConfig) {
        val platform = platforms.firstOrNull() ?: return
        callback?.onStart(platform)
        sent += Share(platform, text, image)
        callback?.onResult(platform)
    }

    companion object {
        /** What the platforms received, oldest first. */
        @JvmField val sent = mutableListOf<Share>()
    }
}
