// Stand-in for Umeng Share's platform names (not served by any registry).
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE }
