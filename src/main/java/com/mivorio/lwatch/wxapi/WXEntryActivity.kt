/*
 * Subclasses the Umeng WeChat callback activity and adds no behavior of its own.
 */
package com.mivorio.lwatch.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
