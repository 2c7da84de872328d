// Stand-in for UMVerify's delegate of an extra view on the auth page (see com.umeng.umverify.UMVerifyHelper).
package com.umeng.umverify.view

import android.view.View

abstract class UMAbstractPnsViewDelegate {
    abstract fun onViewCreated(view: View)
}
