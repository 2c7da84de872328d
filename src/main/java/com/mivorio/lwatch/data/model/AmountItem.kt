/*
 * Mutable record pairing a numeric amount with a limit flag and a description.
 */
package com.mivorio.lwatch.data.model

data class AmountItem(
    var amount: Double,
    var limit: Boolean,
    var desc: String
)
