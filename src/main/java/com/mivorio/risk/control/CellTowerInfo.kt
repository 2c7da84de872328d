/*
 * Holds cell tower identifiers, defaulting to zeros, an empty cid and type gsm.
 */
package com.mivorio.risk.control

data class CellTowerInfo(
    var mcc: Int = 0,
    var mnc: Int = 0,
    var cid: String = "",
    var type: String = "gsm"
)
