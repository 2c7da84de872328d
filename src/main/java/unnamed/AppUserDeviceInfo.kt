/*
 * Holds one snapshot of a device and its app state as a plain value object. Thirteen hardware and
 * network readings, the app version and an optional referer come in through the constructor. The
 * audit fields, the user, agent and channel fields, and the ad, open and usage counters take no
 * constructor argument and start as null. The init block copies the plain constructor parameters
 * into same-named read-only properties. equals, hashCode and toString walk the same thirty
 * properties in the same order and leave currentReferer out, so two snapshots that differ only in
 * referer compare equal and hash alike.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalDateTime

class AppUserDeviceInfo constructor(
    brand: String?,
    deviceName: String?,
    deviceModel: String?,
    manufacturer: String?,
    deviceId: String?,
    osVersion: String?,
    sdkVersion: String?,
    hardware: String?,
    screenResolution: String?,
    totalMemory: Int?,
    availableMemory: Int?,
    batteryLevel: String?,
    networkType: String?,
    /**
     * 应用版本号
     */
    val appVersion: String?,
    val currentReferer: String? = null,
) {
    /**
     * id
     */
    val recordId: String? = null

    /**
     * 创建人
     */
    val createBy: String? = null

    /**
     * 创建时间
     */
    val createTime: LocalDateTime? = null

    /**
     * 创建日期
     */
    val createDate: LocalDate? = null

    /**
     * 更新人
     */
    val updateBy: String? = null

    /**
     * 更新时间
     */
    val updateTime: LocalDateTime? = null

    /**
     * 所属部门
     */
    val sysOrgCode: String? = null
    /**
     * Nothing in this class assigns user, agent or channel anything but null; like the audit
     * fields above, they take no constructor argument.
     */
    val user: String? = null
    val agent: String? = null
    val channel: String? = null
    /**
     * brand and the other properties below that have no initializer are assigned exactly once in
     * the init block; Kotlin rejects a read-only property that is left unassigned there.
     */
    val brand: String?
    val deviceName: String?
    /**
     * 设备型号
     */
    val deviceModel: String?
    val manufacturer: String?
    val deviceId: String?
    /**
     * 安卓版本号
     */
    val osVersion: String?
    val sdkVersion: String?
    val hardware: String?
    val screenResolution: String?
    val totalMemory: Int?
    val availableMemory: Int?
    val rewardAdCount: Int? = null
    val batteryLevel: String?
    val networkType: String?
    val sensors: String? = null
    /**
     * phoneNetwork and the counters that follow, like sensors and rewardAdCount above, get no
     * constructor argument and keep their null default inside this class.
     */
    val phoneNetwork: String? = null
    val openCount: Int? = null
    val usageTime: Long? = null
    val unlockAdCount: Int? = null

    /**
     * The parameters share their names with the properties, so the this. prefix makes each line
     * write the property; without it the line would try to reassign the parameter, which Kotlin
     * refuses. The block runs after the property initializers declared above it, in text order.
     */
    init {
        this.brand = brand
        this.deviceName = deviceName
        this.deviceModel = deviceModel
        this.manufacturer = manufacturer
        this.deviceId = deviceId
        this.osVersion = osVersion
        this.sdkVersion = sdkVersion
        this.hardware = hardware
        this.screenResolution = screenResolution
        this.totalMemory = totalMemory
        this.availableMemory = availableMemory
        this.batteryLevel = batteryLevel
        this.networkType = networkType
    }

    /**
     * The identity check comes first, then any other type, null included, returns false; each
     * remaining line uses null-safe != and returns at the first mismatch, so two nulls count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUserDeviceInfo) return false
        if (this.recordId != other.recordId) return false
        if (this.createBy != other.createBy) return false
        if (this.createTime != other.createTime) return false
        if (this.createDate != other.createDate) return false
        if (this.updateBy != other.updateBy) return false
        if (this.updateTime != other.updateTime) return false
        if (this.sysOrgCode != other.sysOrgCode) return false
        if (this.user != other.user) return false
        if (this.agent != other.agent) return false
        if (this.channel != other.channel) return false
        if (this.brand != other.brand) return false
        if (this.deviceName != other.deviceName) return false
        if (this.deviceModel != other.deviceModel) return false
        if (this.manufacturer != other.manufacturer) return false
        if (this.deviceId != other.deviceId) return false
        if (this.osVersion != other.osVersion) return false
        if (this.sdkVersion != other.sdkVersion) return false
        if (this.hardware != other.hardware) return false
        if (this.screenResolution != other.screenResolution) return false
        if (this.totalMemory != other.totalMemory) return false
        if (this.availableMemory != other.availableMemory) return false
        if (this.rewardAdCount != other.rewardAdCount) return false
        if (this.batteryLevel != other.batteryLevel) return false
        if (this.networkType != other.networkType) return false
        if (this.sensors != other.sensors) return false
        if (this.phoneNetwork != other.phoneNetwork) return false
        if (this.openCount != other.openCount) return false
        if (this.usageTime != other.usageTime) return false
        if (this.unlockAdCount != other.unlockAdCount) return false
        if (this.appVersion != other.appVersion) return false
        return true
    }

    /**
     * Folds each property's hash into result by adding it and then multiplying by 31, with null
     * contributing 0, and Int overflow simply wraps. Because it reads exactly the properties
     * equals compares, equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * (result + (recordId?.hashCode() ?: 0))
        result = 31 * (result + (createBy?.hashCode() ?: 0))
        result = 31 * (result + (createTime?.hashCode() ?: 0))
        result = 31 * (result + (createDate?.hashCode() ?: 0))
        result = 31 * (result + (updateBy?.hashCode() ?: 0))
        result = 31 * (result + (updateTime?.hashCode() ?: 0))
        result = 31 * (result + (sysOrgCode?.hashCode() ?: 0))
        result = 31 * (result + (user?.hashCode() ?: 0))
        result = 31 * (result + (agent?.hashCode() ?: 0))
        result = 31 * (result + (channel?.hashCode() ?: 0))
        result = 31 * (result + (brand?.hashCode() ?: 0))
        result = 31 * (result + (deviceName?.hashCode() ?: 0))
        result = 31 * (result + (deviceModel?.hashCode() ?: 0))
        result = 31 * (result + (manufacturer?.hashCode() ?: 0))
        result = 31 * (result + (deviceId?.hashCode() ?: 0))
        result = 31 * (result + (osVersion?.hashCode() ?: 0))
        result = 31 * (result + (sdkVersion?.hashCode() ?: 0))
        result = 31 * (result + (hardware?.hashCode() ?: 0))
        result = 31 * (result + (screenResolution?.hashCode() ?: 0))
        result = 31 * (result + (totalMemory?.hashCode() ?: 0))
        result = 31 * (result + (availableMemory?.hashCode() ?: 0))
        result = 31 * (result + (rewardAdCount?.hashCode() ?: 0))
        result = 31 * (result + (batteryLevel?.hashCode() ?: 0))
        result = 31 * (result + (networkType?.hashCode() ?: 0))
        result = 31 * (result + (sensors?.hashCode() ?: 0))
        result = 31 * (result + (phoneNetwork?.hashCode() ?: 0))
        result = 31 * (result + (openCount?.hashCode() ?: 0))
        result = 31 * (result + (usageTime?.hashCode() ?: 0))
        result = 31 * (result + (unlockAdCount?.hashCode() ?: 0))
        // appVersion is added last without the multiply. Example: with every property null except
        // unlockAdCount = 1, the line above gives 31 * (0 + 1) = 31 and this line adds 0, so the
        // hash is 31; an all-null object hashes to 0.
        result += (appVersion?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints recordId under the label id, and writes each null property as the text null, for
     * instance createBy=null.
     */
    override fun toString(): String = "AppUserDeviceInfo(id=" + this.recordId + ", createBy=" + this.createBy + ", createTime=" + this.createTime + ", createDate=" + this.createDate + ", updateBy=" + this.updateBy + ", updateTime=" + this.updateTime + ", sysOrgCode=" + this.sysOrgCode + ", user=" + this.user + ", agent=" + this.agent + ", channel=" + this.channel + ", brand=" + this.brand + ", deviceName=" + this.deviceName + ", deviceModel=" + this.deviceModel + ", manufacturer=" + this.manufacturer + ", deviceId=" + this.deviceId + ", osVersion=" + this.osVersion + ", sdkVersion=" + this.sdkVersion + ", hardware=" + this.hardware + ", screenResolution=" + this.screenResolution + ", totalMemory=" + this.totalMemory + ", availableMemory=" + this.availableMemory + ", rewardAdCount=" + this.rewardAdCount + ", batteryLevel=" + this.batteryLevel + ", networkType=" + this.networkType + ", sensors=" + this.sensors + ", phoneNetwork=" + this.phoneNetwork + ", openCount=" + this.openCount + ", usageTime=" + this.usageTime + ", unlockAdCount=" + this.unlockAdCount + ", appVersion=" + this.appVersion + ')'
}
