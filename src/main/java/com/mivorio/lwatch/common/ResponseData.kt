/*
 * Holds a JSON response read with Gson. Each annotation fixes the JSON key for its field, so
 * renaming a property leaves parsing unchanged.
 */
package com.mivorio.lwatch.common

import com.google.gson.annotations.SerializedName

data class ResponseData(
    @SerializedName("carrierFailedResultData")
    val carrierFailedResultData: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("requestCode")
    val requestCode: Int,
    @SerializedName("requestId")
    val requestId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("vendorName")
    val vendorName: String
)
