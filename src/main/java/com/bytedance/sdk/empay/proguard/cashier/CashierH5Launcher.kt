/*
 * Opens payment H5 pages through the CJPay H5 service. openCustomerService requests a
 * customer-chat link from the gateway and passes the returned URL to startH5Page.
 * openUrlWithService adds fixed query parameters to a given URL and opens it directly. Both paths
 * send the caller's SdkConfig2, converted to JSON, as host info.
 */
package com.bytedance.sdk.empay.proguard.cashier

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import app.push3.JsonCallback
import app.push3.ResponseReporter
import app.tracking.SdkConfig2
import app.util3.CommonUtils
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.bytedance.sdk.empay.proguard.util.ApiHostProvider
import com.alralin.empay.R
import org.json.JSONObject

object CashierH5Launcher {
    @JvmStatic
    fun isValidCode(code: Int): Boolean {
        return code != 13
    }

    @JvmStatic
    fun openCustomerService(context: Context, info: SdkConfig2?) {
        // The same URL serves as the request target and as input to buildHeaders, together with
        // the method name.
        val apiUrl = ApiHostProvider.getHost() + "/gateway-u/"
        ResponseReporter.request(
            apiUrl,
            ApiHostProvider.buildParams(
                "tp.customer.get_link_chat_url",
                JSONObject().toString(),
                info?.appId,
                info?.merchantId
            ),
            ApiHostProvider.buildHeaders(
                apiUrl,
                "tp.customer.get_link_chat_url",
                HashMap()
            ),
            object : JsonCallback() {
                override fun onSuccess(response: JSONObject?) {
                    val body = response?.optJSONObject("response")
                    response?.optString("sign")
                    val code = body?.optString("code").orEmpty()
                    body?.optString("msg")
                    val url = body?.optString("link_chat_url")
                    // The page opens only for code exactly "UM0000" with a non-empty link. Any
                    // other response ends the callback with no message to the user.
                    if ("UM0000" != code || url.isNullOrEmpty()) return
                    (context as? Activity)?.takeUnless { it.isFinishing }?.let {
                        openH5Url(it, url, info)
                    }
                }

                // Shows the network-error toast only when context is an Activity that is not
                // finishing.
                override fun onError(error: JSONObject?) {
                    (context as? Activity)?.takeUnless { it.isFinishing }?.let {
                        Toast.makeText(context, context.getString(R.string.cj_pay_network_error2), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    @JvmStatic
    fun openUrlWithService(context: Context, url: String, info: SdkConfig2?) {
        val uri = Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("service", "120")
            .appendQueryParameter("source", "sdk")
            .toString()
        startH5Page(context, uri, info)
    }

    private fun openH5Url(context: Context, url: String, info: SdkConfig2?) {
        startH5Page(context, url, info)
    }

    @JvmStatic
    private fun startH5Page(context: Context, url: String, info: SdkConfig2?) {
        // If no ICJPayH5Service is registered, the ?. call skips startH5 and nothing opens.
        CJPayServiceManager.getInstance()
            .getIService(ICJPayH5Service::class.java)
            ?.startH5(
                H5ParamBuilder()
                    .setContext(context)
                    .setUrl(url)
                    .setHostInfo(CommonUtils.configToJson(info))
            )
    }
}
