/*
 * Defines the location record plus JSON converters for location, cell tower and WiFi data. Each
 * converter writes fields under keys with the same names.
 */
package com.mivorio.risk.control

import org.json.JSONObject

/**
 * LocationInfo 数据类，用于封装经纬度和详细地址信息
 */
data class LocationInfo(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var address: String = ""
)

/**
 * Only mcc, mnc and cid are written. The type field never reaches the JSON.
 */
fun CellTowerInfo.toJson(): JSONObject {
    return JSONObject().apply {
        put("mcc", mcc)
        put("mnc", mnc)
        put("cid", cid)
    }
}

fun LocationInfo.toJson(): JSONObject {
    return JSONObject().apply {
        put("latitude", latitude)  // 使用键名latitude
        put("longitude", longitude) // 使用键名longitude
        put("address", address)
    }
}

/**
 * WifiInfo is in the same package, so no import is needed.
 */
fun WifiInfo.toJson(): JSONObject {
    return JSONObject().apply {
        put("ssid", ssid)
        put("bssid", bssid)
    }
}
