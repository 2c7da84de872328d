/*
 * Callback whose variant picks a MainViewModel action. Variants 0, 1, 4 and 5 post a Boolean to
 * one toggle, 6 runs RunnableAction(0) on the current activity's UI thread, and any other variant
 * sets watch-coins progress from a Number.
 */
package app.ui.compose

import app.ui.verifyphone.RunnableAction
import com.mivorio.lwatch.viewmodel.MainViewModel

class ViewModelLambda(val variant: Int, val viewModel: MainViewModel) : Function1<Any?, Unit> {
    override // kotlin.jvm.functions.Function1
    fun  invoke( value: Any?) {
        if (variant == 0 || variant == 1 || variant == 4 || variant == 5) {
            invoke(value as Boolean)
            return
        } else if (variant == 6) {
            viewModel.activity.value?.runOnUiThread(RunnableAction(0))
            return
        } else {
            viewModel.setWatchCoinsProgress((value as Number).toFloat())
            return
        }
    }

    /**
     * Any variant other than 0, 1 or 4 posts to the sound toggle; postValue delivers the value on
     * a later main-thread pass.
     */
    fun invoke(checked: Boolean) {
        if (variant == 0) {
            viewModel.aboutPrimaryToggle.postValue(checked)
            return
        } else if (variant == 1) {
            viewModel.aboutSecondaryToggle.postValue(checked)
            return
        } else if (variant == 4) {
            viewModel.captureCoinNoticeEnabled.postValue(checked)
            return
        } else {
            viewModel.captureCoinSoundEnabled.postValue(checked)
            return
        }
    }
}
