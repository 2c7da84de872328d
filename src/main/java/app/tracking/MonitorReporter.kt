/*
 * Sets up a monitoring client for one fixed app id and then forwards events to it. The init block
 * registers a settings endpoint and a report endpoint, builds common parameters from SdkConfig2's
 * shared companion fields, and starts the monitor. reportEvent then looks up the client by the
 * same id.
 */
package app.tracking

import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.sdk.empay.proguard.util.d_2
import org.json.JSONObject

object MonitorReporter {
    private const val AID = "1792"

    init {
        runCatching {
            val context = SdkConfig2.appContext
            // Object initialisation runs only once, so if appContext is still null on first
            // access, the monitor is never initialised for this process.
            if (context != null) {
                SDKMonitorUtils.setConfigUrl(
                    AID,
                    listOf("https://mon.snssdk.com/monitor/appmonitor/v2/settings")
                )
                SDKMonitorUtils.setDefaultReportUrl(
                    AID,
                    listOf("https://mon.snssdk.com/monitor/collect/")
                )

                val commonParams = JSONObject().apply {
                    put("device_id", SdkConfig2.deviceId)
                    put("host_aid", SdkConfig2.hostAid)
                    put("channel", SdkConfig2.channel ?: "unknown")
                    put("sdk_version", d_2.h())
                    put("app_version", d_2.d(SdkConfig2.appContext))
                    put("update_version_code", SdkConfig2.updateVersionCode)
                }

                SDKMonitorUtils.initMonitor(context, AID, commonParams, ComposeModifiers())
            }
        }
    }

    fun reportEvent(
        serviceName: String,
        metricEv: JSONObject?,
        categoryEv: JSONObject?,
        attachmentEv: JSONObject?
    ) {
        // Any exception from the monitor is swallowed, so a reporting failure never reaches the
        // caller.
        runCatching {
            SDKMonitorUtils.getInstance(AID).monitorEvent(serviceName, metricEv, categoryEv, attachmentEv)
        }
    }
}
