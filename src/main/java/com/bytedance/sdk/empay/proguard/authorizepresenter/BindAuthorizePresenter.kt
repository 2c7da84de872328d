/*
 * Connects the bind authorization view to its model. Each method starts a request on the model and
 * routes the callback to the view. onValue with the parsed bean goes to the matching success
 * method, and onPair with code and message goes to the matching failure method.
 */
package com.bytedance.sdk.empay.proguard.authorizepresenter

import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.CJPayBindBytePayBean
import com.bytedance.sdk.empay.proguard.authorize.BindAuthorizeModel
import com.bytedance.sdk.empay.proguard.authorizecontract.IBindAuthorizeView
import com.bytedance.sdk.empay.proguard.mvp.BasePresenter
import app.push3.ValueCallback

class BindAuthorizePresenter : BasePresenter<BindAuthorizeModel, IBindAuthorizeView>() {

    fun queryBindAuthorizeInfo(params: Map<String, String>) {
        // If no model is attached, nothing is sent; if the view is gone when the answer arrives,
        // the safe call drops the result.
        model?.queryBindAuthorizeInfo(params, object : ValueCallback<CJPayBindAuthorizeBean> {
            override fun onValue(bean: CJPayBindAuthorizeBean?) {
                rootView?.onQueryAuthorizeInfoSuccess(bean)
            }

            override fun onPair(code: String?, msg: String?) {
                rootView?.onQueryAuthorizeInfoFail(code, msg)
            }
        })
    }

    fun bindBytePay(params: Map<String, String>) {
        model?.bindBytePay(params, object : ValueCallback<CJPayBindBytePayBean> {
            override fun onValue(bean: CJPayBindBytePayBean?) {
                rootView?.onBindBytePaySuccess(bean)
            }

            override fun onPair(code: String?, msg: String?) {
                rootView?.onBindBytePayFail(code, msg)
            }
        })
    }
}
