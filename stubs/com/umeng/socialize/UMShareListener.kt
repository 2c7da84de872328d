// Stand-in for Umeng Share's share listener (see com.umeng.socialize.ShareAction).
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

interface UMShareListener {
    fun onStart(platform: SHARE_MEDIA)
    fun onResult(platform: SHARE_MEDIA)
    fun onError(platform: SHARE_MEDIA, throwable: Throwable?)
    fun onCancel(platform: SHARE_MEDIA)
}
