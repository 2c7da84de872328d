/*
 * Holds one response with a status code, message, request id and mobile number.
 */
package com.mivorio.lwatch.data.model

data class GetMobileResponse(
    val Code: String,
    val Message: String,
    val RequestId: String,
    val Mobile: String,
)
