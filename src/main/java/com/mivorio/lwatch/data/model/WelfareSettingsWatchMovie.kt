/*
 * Holds one movie-watch welfare setting keyed by id, where times and coins may be null and default
 * to null.
 */
package com.mivorio.lwatch.data.model

data class WelfareSettingsWatchMovie(
    val id: String,
    val times: Int? = null,
    val coins: Int? = null
)
