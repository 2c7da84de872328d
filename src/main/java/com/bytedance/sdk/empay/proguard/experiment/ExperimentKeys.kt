/*
 * Declares string-typed experiment entries and builds a map of selected ones. Each private entry
 * is built when the object is first accessed. Its constructor reads the settings store at that
 * moment to fix the entry's fallbacks, so later changes to the store do not alter them. toMap asks
 * each listed entry for its current value without a refresh. That request goes through the call
 * guard and falls back to the stored fallback when the provider is missing or the call fails.
 */
package com.bytedance.sdk.empay.proguard.experiment

object ExperimentKeys {

    /**
     * Every entry passes String::class.java, so getSetting takes its optString branch. The last
     * argument is used only when the settings store lacks the key, e.g. "0" here, and the resolved
     * value is what getValue returns when the guarded lookup yields null.
     */
    private val bindCardNativeOrLynx = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_native_or_lynx_6.4.9",
        String::class.java,
        "0"
    )

    private val noPwdGuide = GaltaNorExperimentValue(
        "galtanor_inpay_no_pwd_guide",
        String::class.java,
        "0"
    )

    /**
     * Fallbacks are not always "0": this entry falls back to "disable", and others below use words
     * such as "old" or "retain_hide". Callers must compare against the strings each key actually
     * uses.
     */
    private val passwordKeyboardWithInsurance = GaltaNorExperimentValue(
        "galtanor_password_keyboard_view_with_insurance",
        String::class.java,
        "disable"
    )

    private val quickBindStyle = GaltaNorExperimentValue(
        "galtanor_quickbind_style",
        String::class.java,
        "old"
    )

    private val noPwdKeepDialog = GaltaNorExperimentValue(
        "galtanor_no_pwd_keep_dialog_optimization",
        String::class.java,
        "0"
    )

    private val bindCardFaceRecog = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_face_recog_6.3.3",
        String::class.java,
        "liveproduct_b"
    )

    private val bindCardPromotion = GaltaNorExperimentValue(
        "galtanor_bindcard_promotion",
        String::class.java,
        "default"
    )

    private val bindCardVerificationCodeInput = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_verification_code_input_optimization_6.3.8",
        String::class.java,
        "old"
    )

    private val ocrIdCard = GaltaNorExperimentValue(
        "galtanor_ab_ocr_id_card_6.3.5",
        String::class.java,
        "0"
    )

    private val bindCardBizAuth = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_biz_auth_6.3.8",
        String::class.java,
        "0"
    )

    private val bindCardIdentity = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_identity_6.3.8",
        String::class.java,
        "0"
    )

    private val bioAndNoPwdOpen = GaltaNorExperimentValue(
        "galtanor_ab_bio_and_nopwd_open_6.3.7",
        String::class.java,
        "enable_old"
    )

    private val bioAndNoPwdClose = GaltaNorExperimentValue(
        "galtanor_ab_bio_and_nopwd_close_6.3.7",
        String::class.java,
        "disable_old"
    )

    private val bioAndNoPwdRetain = GaltaNorExperimentValue(
        "galtanor_ab_bio_and_nopwd_retain_6.3.7",
        String::class.java,
        "retain_hide"
    )

    private val commonCloseNoPwdSafety = GaltaNorExperimentValue(
        "galtanor_ab_common_close_nopwd_safety_6.4.1",
        String::class.java,
        "0"
    )

    private val bindCardRequestCombine = GaltaNorExperimentValue(
        "galtanor_ab_bindcard_request_combine_6.4.2",
        String::class.java,
        "0"
    )

    private val unionCard = GaltaNorExperimentValue(
        "galtanor_ab_union_card_6.4.5",
        String::class.java,
        "0"
    )

    /**
     * Uses the four-argument constructor, whose second string becomes the server key. Key lookup
     * and fallback resolution work the same way as for the other entries.
     */
    private val cardBinPageVoucher = GaltaNorExperimentValue(
        "galtanor_ab_cardbin_page_voucher_6.5.0",
        "promotion_experiment_tag",
        String::class.java,
        "0"
    )

    /**
     * Builds a new map on each call with twelve entries, keyed by each entry's key string. Passing
     * false requests no refresh. An entry whose guarded lookup returns null shows its
     * settings-derived fallback, e.g. bindCardNativeOrLynx maps to "0" when the provider class is
     * absent and the store lacks that key.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            bindCardNativeOrLynx.key to bindCardNativeOrLynx.getValue(false),
            quickBindStyle.key to quickBindStyle.getValue(false),
            noPwdKeepDialog.key to noPwdKeepDialog.getValue(false),
            ocrIdCard.key to ocrIdCard.getValue(false),
            bindCardBizAuth.key to bindCardBizAuth.getValue(false),
            bindCardIdentity.key to bindCardIdentity.getValue(false),
            bioAndNoPwdOpen.key to bioAndNoPwdOpen.getValue(false),
            bioAndNoPwdClose.key to bioAndNoPwdClose.getValue(false),
            bioAndNoPwdRetain.key to bioAndNoPwdRetain.getValue(false),
            bindCardFaceRecog.key to bindCardFaceRecog.getValue(false),
            commonCloseNoPwdSafety.key to commonCloseNoPwdSafety.getValue(false),
            bindCardRequestCombine.key to bindCardRequestCombine.getValue(false)
        )

    }

}
