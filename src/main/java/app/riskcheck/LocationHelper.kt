/*
 * Reads the registered cell tower and the connected Wi-Fi network into the imported CellTowerInfo
 * and WifiInfo types. getCellTowerInfo walks the cell list from TelephonyManager, lets the first
 * registered cell decide the result, and maps each radio type's identity fields into the same four
 * constructor slots. getWifiInfo returns an SSID and BSSID only when the Wi-Fi connection has
 * finished association, else empty strings. Neither method keeps state between calls.
 */
package app.riskcheck

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import android.util.Log
import com.mivorio.risk.control.CellTowerInfo
import com.mivorio.risk.control.LocationError
import com.mivorio.risk.control.WifiInfo

object LocationHelper {




    /**
     * Returns null when coarse location permission is missing, the cell list is null or empty, no
     * cell is registered, or the first registered cell is of an unhandled type; onError is called
     * only when a SecurityException is thrown, not when the permission check fails.
     */
    fun getCellTowerInfo(
        context: Context,
        onError: ((LocationError) -> Unit)?
    ): CellTowerInfo? {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // 判断权限是否赋予
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val cellInfoList = telephonyManager.allCellInfo
                if (!cellInfoList.isNullOrEmpty()) {
                    for (cellInfo in cellInfoList) {
                        // Unregistered cells are skipped; the first registered cell ends the loop
                        // either with a result or with the return null below, so a later
                        // registered cell is never examined.
                        if (cellInfo.isRegistered) {
                            Log.d("LocationHelper", "CellInfo: $cellInfo")

                            // From Q on, TD-SCDMA and NR cells also give a result; below Q only
                            // LTE, GSM, WCDMA and CDMA do.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                // 4G 网络
                                if (cellInfo is CellInfoLte) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    val mcc = cellIdentity.mcc
                                    val mnc = cellIdentity.mnc
                                    val ci = cellIdentity.ci
                                    // An unknown ci arrives as CellInfo.UNAVAILABLE and is passed
                                    // on as its decimal text, 2147483647.
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "lte-4G 网络")
                                }

                                //2G 网络


                                if (cellInfo is CellInfoGsm) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    val mcc = cellIdentity.mcc
                                    val mnc = cellIdentity.mnc
                                    val ci = cellIdentity.cid
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "gsm-2G 网络")
                                }

                                // 3G 网络

                                if (cellInfo is CellInfoWcdma) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    val mcc = cellIdentity.mcc
                                    val mnc = cellIdentity.mnc
                                    val ci = cellIdentity.cid
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "wcdma-3G 网络")
                                }


                                // 3G 网络
                                if (cellInfo is CellInfoCdma) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    // CDMA has no MCC or MNC, so system ID, network ID and base
                                    // station ID fill the same three slots; readers of
                                    // CellTowerInfo must use the type label to tell them apart.
                                    val mcc = cellIdentity.systemId
                                    val mnc = cellIdentity.networkId
                                    val ci = cellIdentity.basestationId
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "cdma-3G 网络")
                                }


                                if (cellInfo is CellInfoTdscdma) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    // Here the first two slots carry cpid and lac rather than MCC
                                    // and MNC.
                                    val cpid = cellIdentity.cpid
                                    val lac = cellIdentity.lac
                                    val ci = cellIdentity.cid
                                    return CellTowerInfo(cpid, lac, ci.toString(), "tdscdma-3G 网络")
                                }


                                //5G 网络
                                if (cellInfo is CellInfoNr) {
                                    // CellInfoNr exposes its identity as the general CellIdentity
                                    // type, so the cast is needed to reach the NR fields.
                                    val cellIdentity = cellInfo.cellIdentity as CellIdentityNr
                                    val mcc = cellIdentity.mccString
                                    val mnc = cellIdentity.mncString
                                    val ci = cellIdentity.nci  // Cell Identity
                                    val pci = cellIdentity.pci  // 物理小区ID
                                    // The string slot is built by text concatenation: mcc "123",
                                    // mnc "45" and nci 678 give "12345678", and a null mccString
                                    // or mncString becomes the text "null"; pci takes the first
                                    // slot and the second is fixed at 0.
                                    return CellTowerInfo(pci, 0, mcc+mnc+ci, "nr-5G 网络")
                                }

                            } else {
                                // 4G 网络
                                if (cellInfo is CellInfoLte) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    val mcc = cellIdentity.mcc
                                    val mnc = cellIdentity.mnc
                                    val ci = cellIdentity.ci
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "lte-4G 网络")
                                }

                                if (cellInfo is CellInfoGsm) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    val mcc = cellIdentity.mcc
                                    val mnc = cellIdentity.mnc
                                    val ci = cellIdentity.cid
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "gsm-2G 网络")
                                }

                                if (cellInfo is CellInfoWcdma) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    val mcc = cellIdentity.mcc
                                    val mnc = cellIdentity.mnc
                                    val ci = cellIdentity.cid
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "wcdma-3G 网络")
                                }


                                // 3G 网络
                                if (cellInfo is CellInfoCdma) {
                                    val cellIdentity = cellInfo.cellIdentity
                                    val mcc = cellIdentity.systemId
                                    val mnc = cellIdentity.networkId
                                    val ci = cellIdentity.basestationId
                                    return CellTowerInfo(mcc, mnc, ci.toString(), "cdma-3G 网络")
                                }
                            }
                            // 只处理第一个已注册的基站
                            return null
                        }
                    }
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            onError?.invoke(LocationError.NO_ACCURATE_PERMISSION)
            return null
        }
        return null

    }

    /**
     * The returned WifiInfo is the imported two-field type, not the platform object read into
     * wifiInfoResult; empty strings for both fields mean there was no completed connection.
     */
    fun getWifiInfo(context: Context): WifiInfo {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var wifiInfo: WifiInfo= WifiInfo("","")

        // 确保Wi-Fi已连接成功
        val wifiInfoResult = wifiManager.connectionInfo
        // Only SupplicantState.COMPLETED counts as connected; a null connectionInfo or any other
        // state leaves the empty default.
        if (wifiInfoResult != null && wifiInfoResult.supplicantState == SupplicantState.COMPLETED) {
            // removeSurrounding strips quotes only when both ends have them: a quoted "home"
            // becomes home, while an unquoted name is kept as is.
            val ssid = wifiInfoResult.ssid.removeSurrounding("\"")  // SSID通常会被引号包围，去除引号
            val bssid = wifiInfoResult.bssid
            val ipAddress = wifiInfoResult.ipAddress
            val frequency = wifiInfoResult.frequency

            wifiInfo=WifiInfo(ssid,bssid)
        }

        return wifiInfo
    }
}
