package app.riskcheck

/** The environment checks that SecurityStatusProvider hands on to. */
interface RiskCheck {
    fun hasUnlistedAccessibilityService(): Boolean

    fun isDeveloperModeEnabled(): Boolean
}
