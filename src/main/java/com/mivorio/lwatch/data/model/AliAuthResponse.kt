/*
 * Wraps a single string field named model.
 */
package com.mivorio.lwatch.data.model

data class AliAuthResponse(val model: String)
