/*
 * Holds one version's upgrade details; upgradeDesc and canUpgrade stay mutable, and canUpgrade
 * starts false.
 */
package com.mivorio.lwatch.upgrade

data class AppVersionModel(
    val appid: String,
    val version: String,
    val versionCode: Int,
    val upgradeTitle: String,
    var upgradeDesc: String,
    val downloadUrl: String,
    var canUpgrade: Boolean = false
)
