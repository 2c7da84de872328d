package com.mivorio.lwatch.data.model

data class WelfareSettingsUnlock(
    val id: String
)
