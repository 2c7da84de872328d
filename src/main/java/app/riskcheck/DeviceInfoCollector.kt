/*
 * Gathers device properties from Build, Wi-Fi, SIM, the display, /proc files and network
 * interfaces, and turns them into a small JSON record. buildDeviceInfo runs each step in sequence
 * on the caller's thread and logs each group under the RiskControlSDK tag. It then packs the
 * gathered values into one ordered map whose text is hashed into fingerprintKey. Only brand,
 * model, device, the caller's oaid and that key go into the returned JSONObject, so the other
 * mapped values reach the caller only through the hash.
 */
package app.riskcheck

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.mivorio.risk.CryptoUtils
import org.json.JSONObject
import java.io.BufferedReader
import java.io.FileReader
import java.net.NetworkInterface
import java.util.Collections

object DeviceInfoCollector {
    @SuppressLint("HardwareIds")
    public fun buildDeviceInfo(context: Context, oaid: String): JSONObject {


        val brand = Build.BRAND
        val model = Build.MODEL
        val device = Build.DEVICE
        val manufacturer = Build.MANUFACTURER
        val sdkInt = Build.VERSION.SDK_INT
        val release = Build.VERSION.RELEASE
        val buildId = Build.ID
        val buildFingerprint = Build.FINGERPRINT
        Log.d(
            "RiskControlSDK",
            "brand=$brand, model=$model, device=$device, manufacturer=$manufacturer, sdkInt=$sdkInt, release=$release, buildId=$buildId, fingerprint=$buildFingerprint"
        )

        // ✅ Wi-Fi BSSID
        val wifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifi = wifiManager.connectionInfo
        // connectionInfo may be null, and then both fields become empty strings; the SSID is kept
        // exactly as returned, quotes included, unlike LocationHelper.getWifiInfo, so the two can
        // differ for the same network.
        val wifiSsid = wifi?.ssid ?: ""
        val wifiBssid = wifi?.bssid ?: ""
        Log.d("RiskControlSDK", "wifiBssid=$wifiBssid")

       // 检测SIM卡
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Both values enter the hashed map, so inserting or swapping a SIM changes fingerprintKey.
        val simOperator = telephonyManager.simOperator // MCC + MNC
        val simOperatorName = telephonyManager.simOperatorName // 运营商名称
        Log.d("RiskControlSDK","simOperator=$simOperator, simOperatorName=$simOperatorName")


        // 检测屏幕分辨率
        val metrics = DisplayMetrics()
        val windowManager =context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getMetrics reports sizes for the current rotation, so turning the device swaps
        // screenWidth and screenHeight and changes fingerprintKey.
        windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        val density = metrics.density
        Log.d(
            "RiskControlSDK",
            "screenWidth=$screenWidth, screenHeight=$screenHeight, density=$density"
        )



        // ✅ CPU + 内存信息
        val cpuInfo = try {
            val cpuInfoReader = BufferedReader(FileReader("/proc/cpuinfo"))
            var line: String?
            val cpuInfo = StringBuilder()
            // readLine's result is stored in line and tested in one step; the loop ends at the
            // first null, which marks end of file.
            while (cpuInfoReader.readLine().also { line = it } != null) {
                cpuInfo.append(line).append("\n")
            }
            cpuInfoReader.close()
            cpuInfo.toString()
        } catch (e: Exception) {
            // A read failure yields an empty string instead of throwing, and that empty text is
            // then hashed like any other value.
            e.printStackTrace()
            ""
        }
        val memInfo = try {
            val memInfoReader = BufferedReader(FileReader("/proc/meminfo"))
            var line: String?
            val memInfo = StringBuilder()
            while (memInfoReader.readLine().also { line = it } != null) {
                // Only lines starting with MemTotal are kept, e.g. "MemTotal:  3809452 kB", so
                // changing free-memory figures do not disturb the key.
                if (line?.startsWith("MemTotal") == true) {
                    memInfo.append(line).append("\n")
                }
            }
            memInfoReader.close()
            memInfo.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        Log.d("RiskControlSDK", "cpuInfo=$cpuInfo, memInfo=$memInfo")

        // ✅ 获取本地 IP（取第一个非回环的 IPv4 地址）
        val localIp = try {
            var ip = ""
            // The labeled break leaves both loops at the first address that is not loopback and
            // whose text has no colon, which filters out IPv6; interfaces are taken in enumeration
            // order, and any exception yields an empty string.
            outer@ for (intf in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (addr in Collections.list(intf.inetAddresses)) {
                    if (!addr.isLoopbackAddress) {
                        val hostAddress = addr.hostAddress
                        if (!hostAddress.contains(":")) {
                            ip = hostAddress
                            break@outer
                        }
                    }
                }
            }
            ip
        } catch (e: Exception) {
            ""
        }
        Log.d("RiskControlSDK", "localIp=$localIp")

        // 生成设备指纹 key
        val deviceInfoMap = mapOf(
            "brand" to brand,
            "model" to model,
            "device" to device,
            "manufacturer" to manufacturer,
            "sdkInt" to sdkInt,
            "release" to release,
            "buildId" to buildId,
            "buildFingerprint" to buildFingerprint,
            "oaid" to oaid,
            "wifiSsid" to wifiSsid,
            "wifiBssid" to wifiBssid,
            "simOperator" to simOperator,
            "simOperatorName" to simOperatorName,
            "screenWidth" to screenWidth,
            "screenHeight" to screenHeight,
            "density" to density,
            "cpuInfo" to cpuInfo,
            "memInfo" to memInfo,
        )

        println(deviceInfoMap)
        // The hash input is the map's toString, such as "{brand=..., model=..., ...}", and mapOf
        // keeps insertion order. Reordering, renaming or adding entries changes every key. Any
        // change in any value, including the /proc text kept above, also gives a different key.
        val fingerprintKey =CryptoUtils.sha256(deviceInfoMap.toString())

       // oaid appears both here and inside the hashed map.
       val deviceInfo= JSONObject()
        deviceInfo.put("brand", brand)
        deviceInfo.put("model", model)
        deviceInfo.put("device", device)
        deviceInfo.put("oaid", oaid)
        deviceInfo.put("fingerprintKey", fingerprintKey)
        return  deviceInfo

    }
}
