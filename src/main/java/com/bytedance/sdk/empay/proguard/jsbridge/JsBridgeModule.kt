/*
 * Declares the JavaScript-callable methods a subclass must implement: closing, page visibility
 * changes, enabling or disabling swipe, and setting the title. Each method carries its JS name
 * through JsMethod, and all but setTitle declare a public privilege. The visibility callbacks take
 * a PageState marked JsContext. setTitle takes the title and a JSONObject bound to the
 * __all_params__ name.
 */
package com.bytedance.sdk.empay.proguard.jsbridge

import com.bytedance.sdk.empay.proguard.annotation.JsContext
import com.bytedance.sdk.empay.proguard.annotation.JsMethod
import com.bytedance.sdk.empay.proguard.annotation.JsParam
import com.bytedance.sdk.empay.proguard.page.PageState
import org.json.JSONObject

abstract class JsBridgeModule {
    @JsMethod(
        name = "close",
        privilege = "public"
    )
    abstract fun close()
    @JsMethod(
        name = "onPageVisible",
        privilege = "public"
    )
    abstract fun onPageVisible(@JsContext context: PageState)
    @JsMethod(
        name = "onPageInvisible",
        privilege = "public"
    )
    abstract fun onPageInvisible(@JsContext context: PageState)
    @JsMethod(
        name = "setSwipeDisabled",
        privilege = "public"
    )
    abstract fun setSwipeDisabled()
    @JsMethod(
        name = "setSwipeEnabled",
        privilege = "public"
    )
    abstract fun setSwipeEnabled()
    @JsMethod(
        name = "setTitle"
    )
    abstract fun setTitle(
        @JsParam(name = "title") title: String,
        @JsParam(name = "__all_params__") totalParams: JSONObject
    )
}
