// Stand-in for UMVerify's auth-page style (see com.umeng.umverify.UMVerifyHelper): keeps what the app sets, by name.
package com.umeng.umverify.view

class UMAuthUIConfig(val values: Map<String, Any>) {
    class Builder {
        private val values = mutableMapOf<String, Any>()
        fun setAppPrivacyOne(a: String, b: String) = apply { values["AppPrivacyOne"] = a to b }
        fun setLightColor(v: Boolean) = apply { values["LightColor"] = v }
        fun setLogBtnBackgroundPath(v: String) = apply { values["LogBtnBackgroundPath"] = v }
        fun setLogoHeight(v: Int) = apply { values["LogoHeight"] = v }
        fun setLogoHidden(v: Boolean) = apply { values["LogoHidden"] = v }
        fun setLogoImgPath(v: String) = apply { values["LogoImgPath"] = v }
        fun setLogoWidth(v: Int) = apply { values["LogoWidth"] = v }
        fun setNavHidden(v: Boolean) = apply { values["NavHidden"] = v }
        fun setPageBackgroundPath(v: String) = apply { values["PageBackgroundPath"] = v }
        fun setPrivacyAlertBtnBackgroundImgPath(v: String) = apply { values["PrivacyAlertBtnBackgroundImgPath"] = v }
        fun setPrivacyAlertBtnTextColor(v: Int) = apply { values["PrivacyAlertBtnTextColor"] = v }
        fun setPrivacyAlertBtnTextSize(v: Int) = apply { values["PrivacyAlertBtnTextSize"] = v }
        fun setPrivacyAlertBtnWidth(v: Int) = apply { values["PrivacyAlertBtnWidth"] = v }
        fun setPrivacyAlertCloseBtnShow(v: Boolean) = apply { values["PrivacyAlertCloseBtnShow"] = v }
        fun setPrivacyAlertCloseImgHeight(v: Int) = apply { values["PrivacyAlertCloseImgHeight"] = v }
        fun setPrivacyAlertContentHorizontalMargin(v: Int) = apply { values["PrivacyAlertContentHorizontalMargin"] = v }
        fun setPrivacyAlertContentTextSize(v: Int) = apply { values["PrivacyAlertContentTextSize"] = v }
        fun setPrivacyAlertContentVerticalMargin(v: Int) = apply { values["PrivacyAlertContentVerticalMargin"] = v }
        fun setPrivacyAlertCornerRadiusArray(v: IntArray) = apply { values["PrivacyAlertCornerRadiusArray"] = v }
        fun setPrivacyAlertHeight(v: Int) = apply { values["PrivacyAlertHeight"] = v }
        fun setPrivacyAlertIsNeedShow(v: Boolean) = apply { values["PrivacyAlertIsNeedShow"] = v }
        fun setPrivacyAlertTitleOffsetY(v: Int) = apply { values["PrivacyAlertTitleOffsetY"] = v }
        fun setPrivacyAlertTitleTextSize(v: Int) = apply { values["PrivacyAlertTitleTextSize"] = v }
        fun setPrivacyAlertWidth(v: Int) = apply { values["PrivacyAlertWidth"] = v }
        fun setPrivacyState(v: Boolean) = apply { values["PrivacyState"] = v }
        fun setSloganTextSize(v: Int) = apply { values["SloganTextSize"] = v }
        fun setStatusBarColor(v: Int) = apply { values["StatusBarColor"] = v }
        fun setStatusBarUIFlag(v: Int) = apply { values["StatusBarUIFlag"] = v }
        fun setSwitchAccText(v: String) = apply { values["SwitchAccText"] = v }
        fun setSwitchAccTextColor(v: Int) = apply { values["SwitchAccTextColor"] = v }
        fun setSwitchAccTextSize(v: Int) = apply { values["SwitchAccTextSize"] = v }
        fun setWebNavColor(v: Int) = apply { values["WebNavColor"] = v }
        fun setWebViewStatusBarColor(v: Int) = apply { values["WebViewStatusBarColor"] = v }
        fun create() = UMAuthUIConfig(values.toMap())
    }
}
