// Stand-in for Umeng Share's auth listener (see com.umeng.socialize.UMShareAPI).
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

interface UMAuthListener {
    fun onStart(platform: SHARE_MEDIA)
    fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>)
    fun onError(platform: SHARE_MEDIA, action: Int, error: Throwable)
    fun onCancel(platform: SHARE_MEDIA, action: Int)
}
