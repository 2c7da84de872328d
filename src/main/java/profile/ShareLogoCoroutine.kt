package profile

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.c
import com.mivorio.lwatch.viewmodel.MainViewModel
import tasks.InviteLogoTask
import app.async.k0_2

/**
 * Returns at once; work tied to viewModelScope is canceled when the view model is cleared.
 */
internal fun shareLogoCoroutine(viewModel: MainViewModel, inviteCode: String, logoBitmap: Bitmap) {
    // Starts the task in the view model's scope
    c.s(viewModel.viewModelScope, k0_2.b, 0, InviteLogoTask(logoBitmap, viewModel, inviteCode, null), 2)
}
