/*
 * An access token with its token type and scene code, all three non-null.
 */
package com.mivorio.lwatch.data.model

data class Token(
    val accessToken: String,
    val tokenType: String,
    val sceneCode: String
)
