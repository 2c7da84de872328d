/*
 * Holds per-merchant settings on each instance and process-wide values in the companion, which
 * other code such as MonitorReporter reads directly. Assigning params can fill merchantId and
 * appId from its entries. setChannelParams stores the risk map and may overwrite the shared
 * channel. getMergedRiskInfo completes that risk map with the entries from d_2.a, so calling it
 * before setChannelParams lets the later call replace the merged map.
 */
package app.tracking

import android.content.Context
import android.text.TextUtils
import com.bytedance.sdk.empay.proguard.util.d_2
import java.io.Serializable
import java.lang.ref.WeakReference

class SdkConfig2 : Serializable {
    /**
     * The context is held weakly and marked transient, so it is not serialized and may be cleared;
     * getContext then falls back to the companion's appContext.
     */
    @Transient
    private var contextRef: WeakReference<Context?>? =
        null
    var merchantId: String? = null
    var appId: String? = null
    var params: MutableMap<String?, String?>? = null
        set(value) {
            // Assigning null returns before storing, so params keeps its previous map instead of
            // becoming null.
            field = value ?: return
            // Only empty ids are filled: with merchantId "m1" and a params entry merchant_id "m2",
            // merchantId stays "m1".
            if (TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(value!!["merchant_id"])) {
                this.merchantId = value["merchant_id"]
            }
            if (TextUtils.isEmpty(appId) && !TextUtils.isEmpty(value!!["app_id"])) {
                this.appId = value["app_id"]
            }
        }
    var version: String? = null
    var enabled: Boolean = false
    var initialized: Boolean = false
    var riskInfo: MutableMap<String?, String?>? = null
    var cache: HashMap<String?, String?>? = null
    var name: String = ""
    var debug: Boolean = true
    var level: Int? = 3
    var count: Int? = 0
    var mode: Int = 1

    fun getContext(): Context? {
        return if (null != contextRef?.get()) contextRef!!.get() else appContext
    }

    fun setChannelParams(map: MutableMap<String?, String?>?) {
        riskInfo = map
        if (map != null) {
            // A missing or empty "channel" entry keeps the current value. Because channel lives in
            // the companion, the change is seen by every instance and every reader of
            // SdkConfig2.channel.
            channel = map["channel"]?.takeIf { it.isNotEmpty() } ?: channel;
        }
    }

    // Fills keys that are missing or empty in riskInfo from the basic risk info of the merchant.
    fun getMergedRiskInfo(): MutableMap<String?, String?>? {
        val deviceParams = d_2.a(merchantId)
        if (riskInfo != null) {
            // Example: riskInfo {"a": ""} merged with {"a": "1", "b": "2"} becomes {"a": "1", "b":
            // "2"}, while a non-empty existing value is kept.
            for ((key, value) in deviceParams) {
                if (!riskInfo!!.containsKey(key)) {
                    riskInfo!!.put(key, value)
                } else if (riskInfo!!.containsKey(key) && TextUtils.isEmpty(riskInfo!![key])) {
                    riskInfo!!.put(key, value)
                }
            }
        }
        if (riskInfo == null) {
            // With no risk map set, the d_2.a map itself becomes riskInfo. The returned map is the
            // stored object, so a caller's edits change riskInfo.
            riskInfo = deviceParams
        }
        return riskInfo
    }

    companion object {
        var appContext: Context? = null
        var envType: Int = 1
        var hostAid: String? = null
        var deviceId: String? = null
        var enableLog: Boolean = true
        var region: String = "cn"
        var userId: String? = null
        var overseas: Boolean = false
        var sessionId: String? = null
        var retryCount: Int? = 3
        var sampleRate: Float = 1.0f
        var appName: String? = null
        var extraMap: MutableMap<String?, String?>? = null
        var headers: MutableMap<String?, String?>? = null
        var updateVersionCode: String = ""
        var channel: String = ""
    }
}
