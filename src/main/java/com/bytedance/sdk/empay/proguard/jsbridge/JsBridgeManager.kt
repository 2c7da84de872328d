/*
 * Gives one entry point for attaching WebViews to the JS bridge and routing their URLs. Each call
 * is forwarded to JsBridgeDelegate or RepeatContext. Delegate failures are not thrown: they are
 * printed, and when ServiceLocator supplies a BridgeService, they are reported with the full stack
 * trace.
 */
package com.bytedance.sdk.empay.proguard.jsbridge

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.j_2
import com.bytedance.sdk.empay.proguard.delegate.JsBridgeDelegate
import service.ServiceLocator

object JsBridgeManager {
    private var messageHandler: j_2<String>? = null

    private var jsSpecRegistry: com.bytedance.sdk.bridge.js.spec.b_2? = null

    private var jsSpecProvider: com.bytedance.sdk.bridge.js.spec.a_2? = null

    /**
     * Looked up once, when the object is first used. If no service is registered it stays null and
     * error reports are skipped.
     */
    private val bridgeService: BridgeService? = ServiceLocator.getService(BridgeService::class.java)

    /**
     * Forwards with lifecycle left at its null default.
     */
    fun attachWebView(webView: WebView, webViewClient: WebViewClient?) {
        attachWebViewWithLifecycle(webView, webViewClient)
    }

    fun attachWebViewWithLifecycle(webView: WebView, webViewClient: WebViewClient?, lifecycle: Lifecycle? = null) {
        try {
            JsBridgeDelegate.attachWebView(webView, webViewClient, lifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.reportErrorInfo("JsBridgeManager", "delegateWebView " + Log.getStackTraceString(e))
        }
    }

    fun handleUrl(webView: WebView, url: String): Boolean {
        return handleUrlWithLifecycle(webView, url)
    }

    /**
     * Resolves the delegate's object for webView and lets it handle url. Any exception yields
     * false, so a failure looks to the caller like a URL that was not handled.
     */
    fun handleUrlWithLifecycle(webView: WebView, url: String, lifecycle: Lifecycle? = null): Boolean {
        return try {
            JsBridgeDelegate.getWebViewObject(webView).let { JsBridgeDelegate.handleUrl(it, url, lifecycle) }
        } catch (e: Exception) {
            e.printStackTrace()
            bridgeService?.reportErrorInfo("JsBridgeManager", "delegateMessage " + Log.getStackTraceString(e))
            false
        }
    }

    fun isBridgeUrl(url: String): Boolean {
        return JsBridgeDelegate.isBridgeUrl(url)
    }

    /**
     * Registration and privilege setup go straight to RepeatContext without the try and error
     * reporting used above, so exceptions from it reach the caller.
     */
    fun registerBridge(bridgeModule: Any, webView: WebView) {
        RepeatContext.registerJsBridge(bridgeModule, webView)
    }

    fun unregisterBridge(bridgeModule: Any, webView: WebView) {
        RepeatContext.unregisterJsBridge(bridgeModule, webView)
    }

    fun registerPrivilege(event: String, privilege: String) {
        RepeatContext.registerEventPrivilege(event, privilege)
    }

    fun getMessageHandler(): j_2<String>? {
        return messageHandler
    }

    fun getJsSpecRegistry(): com.bytedance.sdk.bridge.js.spec.b_2? {
        return jsSpecRegistry
    }

    fun getJsSpecProvider(): com.bytedance.sdk.bridge.js.spec.a_2? {
        return jsSpecProvider
    }
}
