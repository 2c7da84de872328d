/*
 * Holds one page of records with the total, size, current page and page count.
 */
package com.mivorio.lwatch.data.model

data class Result<T>(
    val records: List<T>,
    val total: Int,
    val size: Int,
    val current: Int,
    val pages: Int,
)
