package com.mivorio.lwatch.navigation

// Fixed horizontal offset used for the slide transitions, regardless of width.
internal object NavGraphDelay : Function1<Int, Int> {
    override fun invoke(
        fullWidth: Int
    ): Int {
        // Value is in pixels; positive places content off the right edge.
        return +2000
    }
}
