package com.mivorio.lwatch.data.model

data class WelfareSettingsConvertRate(
    val id: String
)
