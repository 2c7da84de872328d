/*
 * Returns the brand promotion's cashier title when it is non-empty; otherwise returns
 * defaultTitle, which may be null.
 */
package com.bytedance.sdk.empay.proguard.cashier

import galtanor.settings.SettingsManager

class CashierTitles {
    companion object {
        fun getTitleOrDefault(defaultTitle: String?): String? {
            SettingsManager.getInstance()
            val promotion = SettingsManager.getBrandPromotion()
            return promotion.cashier_title.takeIf { it.isNotEmpty() } ?: defaultTitle
        }
    }
}
