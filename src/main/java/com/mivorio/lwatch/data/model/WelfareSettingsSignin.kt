package com.mivorio.lwatch.data.model

data class WelfareSettingsSignin(
    val id: String
)
