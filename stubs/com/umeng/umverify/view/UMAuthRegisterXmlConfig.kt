// Stand-in for UMVerify's extra auth-page layout (see com.umeng.umverify.UMVerifyHelper): a layout and its delegate.
package com.umeng.umverify.view

class UMAuthRegisterXmlConfig(val layoutId: Int, val delegate: UMAbstractPnsViewDelegate?) {
    class Builder {
        private var layoutId = 0
        private var delegate: UMAbstractPnsViewDelegate? = null
        fun setLayout(layoutId: Int, delegate: UMAbstractPnsViewDelegate?) = apply { this.layoutId = layoutId; this.delegate = delegate }
        fun build() = UMAuthRegisterXmlConfig(layoutId, delegate)
    }
}
