package app.ui.splash

import android.app.Activity

/** Declining the privacy policy: the app closes (every variant the same). */
class ActivityCloseAction(private val activity: Activity?, private val variant: Int) : () -> Unit {
    override fun invoke() {
        activity?.finish()
    }
}
