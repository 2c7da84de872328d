// Stand-in for Umeng SMS (UMSMS, not served by any registry): sends login codes and checks them
// through the SMS service (backend.SmsGateway), answering on the listeners as the SDK does.
package com.umeng.sms

import android.content.Context
import backend.SmsGateway
import com.umeng.sms.listener.UMSMSCheckListener
import com.umeng.sms.listener.UMSMSCodeListener
import org.json.JSONObject
import java.util.UUID

object UMSMS {
    private var secret: String? = null

    @JvmStatic
    fun setSMSSDKInfo(context: Context?, secret: String) { this.secret = secret }

    /** Sends the phone a code with the template; refused when the phone is malformed or asked again within a minute. */
    @JvmStatic
    fun getVerificationCode(phone: String, templateCode: String, listener: UMSMSCodeListener) {
        if (!phone.matches(Regex("1\\d{10}"))) return listener.getCodeFailed(400, "invalid phone")
        if (SmsGateway.send(phone)) listener.getCodeSuccess(JSONObject().put("success", true).toString())
        else listener.getCodeFailed(429, "too frequent")
    }

    /** Checks the code the user typed; on success the answer carries a token and the verify status. */
    @JvmStatic
    fun checkVerificationCode(phone: String, code: String, listener: UMSMSCheckListener) {
        if (!SmsGateway.check(phone, code)) return listener.checkCodeFailed(401, "wrong code")
        val data = JSONObject().put("token", UUID.randomUUID().toString()).put("verifyStatus", true)
        listener.checkCodeSuccess(JSONObject().put("success", true).put("data", data).toString())
    }
}
