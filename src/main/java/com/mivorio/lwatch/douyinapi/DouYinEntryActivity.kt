package com.mivorio.lwatch.douyinapi

import com.umeng.socialize.douyin.DYCallbackActivity

/**
 * 抖音API 回调页面 action相关Activity
 */
class DouYinEntryActivity : DYCallbackActivity()
