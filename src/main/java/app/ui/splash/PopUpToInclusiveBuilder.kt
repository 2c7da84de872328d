package app.ui.splash

import androidx.navigation.PopUpToBuilder

// Every variant behaves the same: the popped destination is removed as well.
class PopUpToInclusiveBuilder(private val variant: Int) : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        // inclusive removes the Splash entry itself from the back stack, so Back from Home cannot
        // return to it.
        builder.inclusive = true
    }
    /**
     * Shared instances; each SplashPopUpNavigation object uses a different one with identical
     * effect.
     */
    companion object {
        val INCLUSIVE_VARIANT_0 = PopUpToInclusiveBuilder(0)
        val INCLUSIVE_VARIANT_1 = PopUpToInclusiveBuilder(1)
        val INCLUSIVE_VARIANT_2 = PopUpToInclusiveBuilder(2)
        val INCLUSIVE_VARIANT_3 = PopUpToInclusiveBuilder(3)
        val INCLUSIVE_VARIANT_4 = PopUpToInclusiveBuilder(4)
    }
}
