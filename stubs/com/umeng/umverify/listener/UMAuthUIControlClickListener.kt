// Stand-in for UMVerify's auth-page click listener (see com.umeng.umverify.UMVerifyHelper).
package com.umeng.umverify.listener

import android.content.Context

interface UMAuthUIControlClickListener {
    fun onClick(code: String, context: Context?, json: String?)
}
