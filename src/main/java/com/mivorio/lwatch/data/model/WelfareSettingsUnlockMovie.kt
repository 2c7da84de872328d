package com.mivorio.lwatch.data.model

data class WelfareSettingsUnlockMovie(
    val id: String
)
