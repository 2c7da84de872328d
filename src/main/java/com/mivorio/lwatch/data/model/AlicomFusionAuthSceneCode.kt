/*
 * Maps named fusion auth scenes to the string codes they carry, 100001 through 100005.
 */
package com.mivorio.lwatch.data.model

enum class AlicomFusionAuthSceneCode(val value:String) {
    DEFAULT_LOGIN_REGISTER("100001"),
    CHANGE_PHONE_NUMBER("100002"),
    RESET_PASSWORD("100003"),
    BIND_NEW_PHONE_NUMBER("100004"),
    VERIFY_BIND_PHONE_NUMBER("100005")
}
