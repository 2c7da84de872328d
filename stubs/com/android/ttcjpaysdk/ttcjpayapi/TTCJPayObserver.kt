// Stand-in for the CJPay (Douyin Pay) SDK's cashier observer, com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver.
package com.android.ttcjpaysdk.ttcjpayapi

import android.webkit.WebView
import org.json.JSONObject
import java.lang.ref.WeakReference

interface TTCJPayObserver {
    fun onPayCallback(galtaNorResult: TTCJPayResult?)
    fun onWebViewInit(webView: WeakReference<WebView>?)
    fun onEvent(name: String?, params: Map<String?, String?>?)
    fun onMonitor(name: String?, code: Int, json: JSONObject?)
}
