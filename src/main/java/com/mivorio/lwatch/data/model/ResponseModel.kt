/*
 * Envelope around a nullable Result page, plus a success flag, message, code and timestamp.
 */
package com.mivorio.lwatch.data.model

data class ResponseModel<T>(
    val success: Boolean,
    val message: String,
    val code: Int,
    val result: Result<T>?,
    val timestamp: Long,
)
