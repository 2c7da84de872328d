/*
 * Carries two optional query values, search and cate, both null by default.
 */
package com.mivorio.lwatch.data.model

data class QueryInfo(
    val search: String? = null,
    val cate: String? = null,
)
