/*
 * Holds a WiFi network's ssid and bssid, both defaulting to empty strings.
 */
package com.mivorio.risk.control

data class WifiInfo(
    var ssid: String = "",
    var bssid: String = ""
)
