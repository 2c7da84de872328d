/*
 * Launches BitmapPostLambda with the logo bitmap, view model and invite code on Dispatchers.IO
 * inside viewModelScope, so the work runs off the main thread and is cancelled when the view model
 * is cleared.
 */
package profile

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.home.BitmapPostLambda
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun shareLogoCoroutine(viewModel: MainViewModel, inviteCode: String, logoBitmap: Bitmap) {
    // Starts the task in the view model's scope
    @Suppress("UNCHECKED_CAST")
    viewModel.viewModelScope.launch(Dispatchers.IO, block = BitmapPostLambda(logoBitmap, viewModel, inviteCode, null) as suspend CoroutineScope.() -> Unit)
}
