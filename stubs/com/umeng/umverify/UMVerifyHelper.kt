// Stand-in for Umeng's number authentication (UMVerify, carrier one-click sign-in; not served by any
// registry). The carrier (backend.CarrierGateway) issues a token for the SIM's own number; answers
// go to the token listener as JSON with the SDK's result codes (600024 environment ready, 600000 token).
package com.umeng.umverify

import android.content.Context
import android.telephony.TelephonyManager
import backend.CarrierGateway
import com.umeng.umverify.listener.UMAuthUIControlClickListener
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig
import org.json.JSONObject

class UMVerifyHelper private constructor(private val context: Context?, private val listener: UMTokenResultListener?) {
    var uiConfig: UMAuthUIConfig? = null
    val xmlConfigs = mutableListOf<UMAuthRegisterXmlConfig>()
    var clickListener: UMAuthUIControlClickListener? = null
    private var secret: String? = null

    fun setAuthSDKInfo(secret: String) { this.secret = secret }
    fun setUIClickListener(listener: UMAuthUIControlClickListener?) { clickListener = listener }
    fun setAuthUIConfig(config: UMAuthUIConfig?) { uiConfig = config }
    fun addAuthRegisterXmlConfig(config: UMAuthRegisterXmlConfig) { xmlConfigs += config }

    /** The SIM's number, or null when there is no SIM number or no right to read it. */
    private fun simNumber(): String? = try {
        (context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.line1Number?.takeIf { it.isNotBlank() }
    } catch (e: SecurityException) { null }

    private fun result(code: String, msg: String, token: String = "") = JSONObject().put("code", code).put("msg", msg)
        .put("token", token).put("requestCode", 0).put("requestId", "").put("vendorName", "carrier").put("carrierFailedResultData", "").toString()

    fun checkEnvAvailable(type: Int) {
        if (secret != null && simNumber() != null) listener?.onTokenSuccess(result("600024", "env ready"))
        else listener?.onTokenFailed(result("600008", "no cellular number"))
    }

    fun accelerateLoginPage(timeout: Int, listener: UMPreLoginResultListener?) {
        if (secret != null && simNumber() != null) listener?.onTokenSuccess("carrier") else listener?.onTokenFailed("carrier", "no cellular number")
    }

    /** The user confirms the number on the auth page: the carrier's token for it goes to the listener. */
    fun getLoginToken(context: Context?, timeout: Int) {
        val phone = simNumber()
        if (secret == null || phone == null) return listener?.onTokenFailed(result("600008", "no cellular number")) ?: Unit
        listener?.onTokenSuccess(result("600000", "token ok", CarrierGateway.issueToken(phone)))
    }

    /** Closes the auth page; this stand-in shows none. */
    fun quitLoginPage() {}

    companion object {
        @JvmStatic
        fun getInstance(context: Context?, listener: UMTokenResultListener?): UMVerifyHelper = UMVerifyHelper(context, listener)
    }
}
