/*
 * Fetches the device's advertising identifiers through MdidSdkHelper and turns them into a full
 * device profile for the app. getDeviceIds initializes the certificate from an asset, sets a
 * timeout and starts the SDK with this object as its listener. The SDK then calls onSupport, or
 * getDeviceIds calls it directly for the result codes it logs as failures. onSupport builds a
 * DeviceInfo from the IDs and hands it to getDeviceInfo, which adds system details, posts it to
 * MainViewModel, stores the OAID as unique_id and launches the user-loading and prefetch
 * coroutines. The timestamps live in the companion object and are shared by every instance.
 */
package com.mivorio.lwatch.common

import android.app.ActivityManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.viewModelScope
import app.oaid.OaidListener
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IPermissionCallbackListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.mivorio.lwatch.BuildConfig
import com.mivorio.lwatch.data.model.DeviceInfo
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import app.ui.splash.OaidCallbackHolder
import unnamed.AppUserDeviceInfo
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class OaidHelper(private val appIdsUpdater: OaidListener) :
    IIdentifierListener {
    private var isCertInit = false
    var isSDKLogOn: Boolean
    private var isSupported = false
    private var isLimited = false
    private var isSupportRequestOAIDPermission = false

    /**
     * Both stamps come from System.nanoTime, so this difference is in nanoseconds.
     */
    val timeConsume: Long
        get() = endTimeMillis - startTimeMillis

    /**
     * Loads the native library on construction. If it can't be found, System.loadLibrary throws an
     * UnsatisfiedLinkError and the object is never built.
     */
    init {
        this.isSDKLogOn = true
        System.loadLibrary("msaoaidsec")
    }

    // methods
    fun getDeviceIds(cxt: Context) {
        getDeviceIds(cxt, true, true, true)
    }

    fun getDeviceIds(cxt: Context, isGetOAID: Boolean, isGetVAID: Boolean, isGetAAID: Boolean) {
        startTimeMillis = System.nanoTime()
        // A successful InitCert below makes this condition false for any later call, so a repeat
        // call does nothing and triggers no new onSupport.
        if (!isCertInit) {
            try {
                startTimeMillis = System.nanoTime()
                // An unreadable asset yields an empty string instead of an exception, and InitCert
                // receives that string as it is.
                val pemString = loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT)
                isCertInit = MdidSdkHelper.InitCert(cxt, pemString)

            } catch (error: Error) {
                error.printStackTrace()
                // Only an Error thrown before InitCert returned true aborts the call. If InitCert
                // returns false without throwing, the code still goes on to InitSdk.
                if (!isCertInit) {
                    Log.w(TAG, "getDeviceIds: cert init failed")
                    return
                }
            }

            try {
                MdidSdkHelper.setGlobalTimeout(20000)
            } catch (error: Error) {
                error.printStackTrace()
            }

            // Stays 0 if InitSdk throws an Error, which falls into the else branch and is logged
            // as an unknown code.
            var errCode = 0
            try {
                errCode = MdidSdkHelper.InitSdk(cxt, true, this)
            } catch (error: Error) {
                error.printStackTrace()
            } finally {
                Log.d(TAG, "Time Consume:" + (endTimeMillis - startTimeMillis))
            }
            // Handed to onSupport for the codes logged as failures, so the listener path still
            // runs. The codes logged as sync or async results leave onSupport to the listener
            // registered by InitSdk.
            val supplier = IdSupplierImpl()
            when (errCode) {
                1008614 -> {
                    Log.i(TAG, "result delay (async)")
                }

                1008615 -> {
                    Log.w(TAG, "sdk call error")
                    onSupport(supplier)
                }

                1008610 -> {
                    Log.i(TAG, "result ok (sync)")
                }

                1008611 -> {
                    Log.w(TAG, "manufacturer not supported")
                    onSupport(supplier)
                }

                1008612 -> {
                    Log.w(TAG, "device not supported")
                    onSupport(supplier)
                }

                1008613 -> {
                    Log.w(TAG, "failed to load config file")
                    onSupport(supplier)
                }

                1008616 -> {
                    Log.w(TAG, "cert not init or check not pass")
                    onSupport(supplier)
                }

                else -> Log.w(TAG, "getDeviceIds: unknown code: $errCode")
            }
        }
    }

    /**
     * Reads the asset line by line and appends '\n' after each line, so lines 'A' and 'B' give
     * 'A\nB\n' whether or not the file ended with a newline. Any IOException, including a missing
     * asset, returns an empty string.
     */
    private fun loadPemFromAssetFile(context: Context, assetFileName: String): String {
        try {
            val `is`: InputStream = context.getAssets().open(assetFileName)
            val br = BufferedReader(InputStreamReader(`is`))
            val sb = StringBuilder()

            try {
                while (true) {
                    val line = br.readLine() ?: break
                    sb.append(line).append('\n')
                }
            } finally {
                // Closing the BufferedReader also closes the wrapped reader and asset stream, and
                // the finally block does it even when readLine throws.
                br.close()
            }

            return sb.toString()
        } catch (e: IOException) {
            Log.e(TAG, "loadPemFromAssetFile failed")
            return ""
        }
    }

    // callback
    override fun onSupport(supplier: IdSupplier?) {
        // A null supplier ends the call before any timing or device work.
        if (supplier == null) {
            Log.w(TAG, "onSupport: supplier is null")
            return
        }
        if (this.appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null")
            return
        }

        // The end stamp is taken only here, so the logged time includes the wait for an
        // asynchronous SDK result.
        endTimeMillis = System.nanoTime()
        val isSupported = supplier.isSupported()
        val isLimited = supplier.isLimited()
        val oaid = supplier.oaid
        val vaid = supplier.vaid
        val aaid = supplier.aaid

        // Nanoseconds divided by 1,000,000.0 give milliseconds, so 25,000,000 ns logs as 25.0 ms.
        val timeConsume = (endTimeMillis - startTimeMillis) / 1000000.0f
        // Built with the three IDs and blank remaining fields. getDeviceInfo then sets the device
        // fields on this object from system values.
        val info = DeviceInfo(
            oaid!!, vaid!!, aaid!!,
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        )
        val sb = StringBuilder()
        sb.append("support: ")
        sb.append(if (isSupported) "true" else "false").append("\n")
        sb.append("limit: ")
        sb.append(if (isLimited) "true" else "false").append("\n")
        sb.append("OAID: ").append(oaid).append("\n")
        sb.append("VAID: ").append(vaid).append("\n")
        sb.append("AAID: ").append(aaid).append("\n")
        sb.append("Time Consume: ").append(timeConsume).append(" ms\n")
        Log.d(TAG, "onSupport: ids: \n" + sb.toString())
        this.isSupported = isSupported
        this.isLimited = isLimited
        this.isSupportRequestOAIDPermission = supplier.isSupportRequestOAIDPermission

        getDeviceInfo(appIdsUpdater, info)
    }

    /**
     * Requires the listener to be an OaidCallbackHolder, because the cast throws
     * ClassCastException for any other OaidListener. The holder's context, oaidData and
     * mainViewModel supply the Context for system services, the slot for the result and the
     * ViewModel to notify.
     */
    private fun getDeviceInfo(appIdsUpdater: OaidListener, info: DeviceInfo): DeviceInfo {
        val updater = appIdsUpdater as OaidCallbackHolder

        updater.oaidData.element = info
        val context = updater.context

        // Falls back to "Unknown" when the setting is absent and getString returns null.
        info.deviceName = Settings.Global.getString(context.contentResolver, "device_name")
            ?: "Unknown"

        // 设备型号
        info.deviceModel = Build.MODEL
        // 制造商
        info.manufacturer = Build.MANUFACTURER
        // 品牌
        info.brand = Build.BRAND
        // 设备ID
        info.deviceId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // Android 版本
        info.osVersion = Build.VERSION.RELEASE
        // API Level
        info.sdkVersion = Build.VERSION.SDK_INT.toString()
        // 硬件信息
        info.hardware = Build.HARDWARE
        // 获取屏幕分辨率
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        info.screenResolution = "${displayMetrics.widthPixels} x ${displayMetrics.heightPixels}"

        // 获取内存信息
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        // Integer division by 1,048,576 truncates bytes to whole MB, so 8,000,000,000 bytes
        // becomes 7629, stored as "7629 MB".
        val totalMemory = memoryInfo.totalMem / (1024 * 1024) // 转换为 MB
        val availableMemory = memoryInfo.availMem / (1024 * 1024) // 转换为 MB
        info.totalMemory = "$totalMemory MB"
        info.availableMemory = "$availableMemory MB"

        // 获取电池信息
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // BATTERY_PROPERTY_CAPACITY is the charge percentage, so 85 is stored as "85%".
        val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        info.batteryLevel = "$batteryLevel%"

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // Only a connected active network is classified. Wi-Fi and mobile get their names, any
        // other type is "Other", and no network or a disconnected one gives "No Connection".
        val netType = if (activeNetwork != null && activeNetwork.isConnected) {
            when (activeNetwork.type) {
                ConnectivityManager.TYPE_WIFI -> "Wi-Fi"
                ConnectivityManager.TYPE_MOBILE -> "Mobile Data"
                else -> "Other"
            }
        } else {
            "No Connection"
        }

        info.networkType = netType


        // 获取传感器信息
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensors: List<Sensor> =
            sensorManager.getSensorList(Sensor.TYPE_ALL)
        // joinToString uses ", " as its default separator, giving names like "A, B". A device with
        // no sensors gives an empty string.
        val sensorList: String =
            sensors.joinToString { it: Sensor -> it.name }

        info.sensors = sensorList


        Log.d("AppUsage1", "deviceInfo: ${updater.oaidData.element}")


        val mainViewModel: MainViewModel = updater.mainViewModel
        // postValue may be called from any thread, so this works whichever thread delivers
        // onSupport.
        mainViewModel.deviceInfoLiveData.postValue(updater.oaidData.element as DeviceInfo?)

        //保存唯一码
        context.getSharedPreferences(
            "AppPrefs",
            Context.MODE_PRIVATE
        ).edit().putString("unique_id", info.oaid).apply()


        val refer: String = mainViewModel.referLiveData.value ?: ""
        // Keyed by the OAID, the same value saved as unique_id above.
        val deviceUser = User(
            favorStatus = "1776172482538024962",
            currentReferer = refer,
            device = "Android",
            eventTime = "",
            uniqueId = info.oaid,
        )

        // Both launches run in viewModelScope, so they are cancelled if the ViewModel is cleared.
        // This code does not fix the order in which loadingUserId and prefetchAll finish.
        mainViewModel.viewModelScope.launch {
            mainViewModel.loadingUserId(deviceUser)
        }

        // The " MB" suffix added above is stripped so the number parses back, turning "7629 MB"
        // into 7629.
        val appUserDeviceInfo = AppUserDeviceInfo(
            brand = info.brand,
            deviceName = info.deviceName,
            deviceModel = info.deviceModel,
            manufacturer = info.manufacturer,
            deviceId = info.deviceId,
            osVersion = info.osVersion,
            sdkVersion = info.sdkVersion,
            hardware = info.hardware,
            screenResolution = info.screenResolution,
            totalMemory = info.totalMemory.replace(" MB", "").toInt(),
            availableMemory = info.availableMemory.replace(" MB", "").toInt(),
            batteryLevel = info.batteryLevel,
            networkType = info.networkType,
            appVersion = BuildConfig.VERSION_NAME,
            currentReferer = mainViewModel.currentRefer.value ?: ""
        )

        mainViewModel.viewModelScope.launch {
            mainViewModel.prefetchAll()
        }

        return info
    }

    fun requestOAIDPermission(appContext: Context, listener: IPermissionCallbackListener) {
        MdidSdkHelper.requestOAIDPermission(appContext, listener)
    }

    companion object {
        const val TAG = "DemoHelper"

        private var startTimeMillis: Long = 0
        private var endTimeMillis: Long = 0


        /**
         * 请确认cert文件放在assets目录下
         */
        const val ASSET_FILE_NAME_CERT = "com.mivorio.lwatch.cert.pem"
    }
}
