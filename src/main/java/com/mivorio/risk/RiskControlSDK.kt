/*
 * Gathers device security checks, location, cell tower and WiFi data, and a device fingerprint
 * into one JSON string. init must run first: it sets up SecurityStatusProvider, whose two checks
 * otherwise report false, and it initialises CryptoUtils with the public key. getSecurityInfo
 * calls the native EnvironmentCheckManager checks. It then reads a cached location only after
 * passing the permission and provider checks. Each location failure is reported through the
 * caller's callback, but defaults still fill the result, so every JSON key is present.
 */
package com.mivorio.risk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.riskcheck.DeviceInfoCollector
import app.riskcheck.LocationHelper
import com.mivorio.risk.control.CellTowerInfo
import com.mivorio.risk.control.LocationError
import com.mivorio.risk.control.LocationInfo
import com.mivorio.risk.control.toJson
import java.util.Locale
import org.json.JSONObject

object RiskControlSDK {

    /**
     * 初始化 SDK。
     *
     * @param context 应用上下文。
     * @param publicKey 用于初始化 CryptoUtils 的公钥。
     */
    @JvmStatic
    fun init(
        context: Context,
        appKey: String,
        appSecret: String,
        publicKey: String
    ) {
        val tag = RiskControlSDK.javaClass
        val appPackageName = context.packageName

        // The long-lived provider gets the application context rather than the caller's possibly
        // short-lived context.
        val applicationContext = context.applicationContext

        // 初始化安全状态提供器，判断是否打开无障碍服务和开发者模式权限
        SecurityStatusProvider.init(applicationContext)

        CryptoUtils.init(publicKey)
    }

    /**
     * 获取设备的安全状态信息，并将其格式化为JSON字符串。
     *
     * @param context 应用上下文。
     * @return 包含设备安全状态详情的JSON字符串。
     */
    @JvmStatic
    fun getSecurityInfo(activity: Activity, context: Context, expectedString: ByteArray, expectedLen: Int, key: ByteArray, oaid: String, onLocationFailedCallback: (LocationError) -> Unit): String {
        // 使用 JNI 本地方法执行各种安全检查
        val isRooted = EnvironmentCheckManager.isRooted()
        // Each check is its own native call and runs again on every getSecurityInfo call. Nothing
        // is cached.
        val isEmulator = EnvironmentCheckManager.isEmulator(context)
        val isVpnUsed = EnvironmentCheckManager.isVpnUsed(context)
        val isProxyUsed = EnvironmentCheckManager.isProxyUsed()
        val isDebuggingEnabled = EnvironmentCheckManager.isDebuggingEnabled(context)
        // expectedString, expectedLen and key go straight to the native signature check, and this
        // method never reads them itself.
        val isSignatureValid = EnvironmentCheckManager.isSignatureValid(context, expectedString, expectedLen, key)

        // 使用 SecurityStatusProvider 类检查无障碍服务状态和开发者模式状态
        val isAccessibilityEnabled = SecurityStatusProvider.isAccessibilityEnabled()
        // Like the accessibility check above, this returns false when init has not been called.
        val isDeveloperModeEnabled = SecurityStatusProvider.isDeveloperModeEnabled()

        val isHook = EnvironmentCheckManager.isHookDetected()

        val isMockLocationEnabled = EnvironmentCheckManager.isMockLocationEnabled(context)

        // 获取 GPS定位信息
        val locationInfo = try {
            // 1. 获取位置管理器
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val fineLocationPermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            val coarseLocationPermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

            // Either fine or coarse permission is enough to continue. NO_PERMISSION is reported
            // only when both are denied.
            if (fineLocationPermission != PackageManager.PERMISSION_GRANTED &&
                coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                // 如果没有权限，直接触发失败回调
                onLocationFailedCallback(LocationError.NO_PERMISSION)
                // Each null branch here is replaced by the elvis after the try with a default
                // LocationInfo (0.0, 0.0, ""), so the JSON always has a location object.
                null
            } else {
                // 2. 从系统服务中获取 LocationManager
                val providerManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                // 3. 检查定位服务（GPS 或 网络）是否开启
                val isGpsEnabled = providerManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkEnabled =
                    providerManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                // 4. 判断定位服务是否已打开
                if (!isGpsEnabled && !isNetworkEnabled) {
                    // 定位服务未开启
                    onLocationFailedCallback(LocationError.LOCATION_SERVICE_DISABLED)
                    // A location is attempted only if the GPS or the network provider is enabled.
                    null
                } else {
                    // 5. 尝试获取 GPS 上次已知位置
                    val location =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    // Only the GPS provider's cached last-known fix is read and no fresh fix is
                    // requested. A null result is reported as UNKNOWN_ERROR even though location
                    // services are on.
                    if (location == null) {
                        // 定位服务已打开，但无法获取位置
                        onLocationFailedCallback(LocationError.UNKNOWN_ERROR)
                        null
                    } else {
                        // 6. 获取经纬度
                        val latitude = location.latitude
                        val longitude = location.longitude
                        var addressName: String? = null
                        // Reverse geocoding is best-effort. A null list, an empty list or any
                        // exception leaves the address blank instead of dropping the coordinates.
                        try {
                            val addresses =
                                Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
                            if (addresses != null) {
                                if (addresses.isNotEmpty()) {
                                    addressName = addresses[0].getAddressLine(0)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        LocationInfo(latitude, longitude, addressName ?: "")
                    }
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException from any location call reports NO_ACCURATE_PERMISSION and yields
            // a zeroed LocationInfo.
            e.printStackTrace()
            // 权限问题
            onLocationFailedCallback(LocationError.NO_ACCURATE_PERMISSION)
            LocationInfo()
        } ?: LocationInfo()

        // 获取基站定位信息
        val cellTowerInfo = LocationHelper.getCellTowerInfo(context, onLocationFailedCallback) ?: CellTowerInfo()

        // 获取 WiFi信息
        val wifiInfo = LocationHelper.getWifiInfo(context)

        // 打印基站和WiFi信息
        Log.d("RiskControlSDK", "cellTower: $cellTowerInfo")
        Log.d("RiskControlSDK", "wifiInfo: $wifiInfo")

        // These key names are the output format. Renaming any of them, including signVaild,
        // changes the JSON the caller receives.
        val jsonObject = JSONObject().apply {
            put("rooted", isRooted)
            put("emulator", isEmulator)
            put("vpn", isVpnUsed)
            put("proxy", isProxyUsed)
            put("debugging", isDebuggingEnabled)
            put("signVaild", isSignatureValid)
            put("accessibilityEnabled", isAccessibilityEnabled)
            put("developerModeEnabled", isDeveloperModeEnabled)
            put("isHook", isHook)
            put("mockLocation", isMockLocationEnabled)
            put("location", locationInfo.toJson())
            put("cellTower", cellTowerInfo.toJson()) // 此处已包含基站信息
            put("wifiInfo", wifiInfo.toJson())       // WiFi信息
            // Whatever DeviceInfoCollector.buildDeviceInfo returns for this context and oaid is
            // stored under fingerprint.
            put("fingerprint",  DeviceInfoCollector.buildDeviceInfo(context, oaid))
        }
        // JSONObject.toString produces compact JSON with no indentation.
        return jsonObject.toString()
    }
}
