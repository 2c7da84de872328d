/*
 * Holds one device's advertising IDs, hardware, OS, memory, battery, network and sensor details as
 * a mutable data class.
 */
package com.mivorio.lwatch.data.model

/**
 * Every field is a String, so numeric readings such as memory or battery level arrive already
 * formatted.
 */
data class DeviceInfo(
    var oaid: String,
    var vaid: String,
    var aaid: String,
    var deviceName: String,
    var deviceModel: String,
    var manufacturer: String,
    var brand: String,
    var deviceId: String,
    var osVersion: String,
    var sdkVersion: String,
    var hardware: String,
    var screenResolution: String,
    var totalMemory: String,
    var availableMemory: String,
    var batteryLevel: String,
    var networkType: String,
    var sensors: String,
)
