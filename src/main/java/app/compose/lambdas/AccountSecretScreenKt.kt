/*
 * Builds the account secrets screen from values read from the view model: padding insets, the user
 * and a masked phone number. A background image sits under a vertical gradient that fades into the
 * secondary container colour. A padded column on top of it holds the top bar and a lazy list. The
 * list's items come from a LazyColumnContent built with the view model, clipboard, context, masked
 * phone and nav controller, and its invoke runs in the list scope.
 */
package app.compose.lambdas

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.components.TopBar
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun AccountSecretScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Reading .value takes the current LiveData values without observing them, and each may be
    // null if nothing was set.
    val top = mainViewModel.topPaddingLiveData.value
    val bottom = mainViewModel.bottomPaddingLiveData.value
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    val user = mainViewModel.userLiveData.value
    var phoneNumber = user?.phone
    // Mask the middle digits of an 11-digit phone number
    if (phoneNumber != null && phoneNumber.length == 11) {
        // Indices 3 to 6 are replaced, so 12345678901 becomes 123****8901; numbers of any other
        // length are shown unmasked.
        phoneNumber = phoneNumber.replaceRange(3, 7, "****")
    }
    // Past endY the last colour continues, so below 800 pixels the gradient is plain secondary
    // container and covers the rest of the image.
    val gradient = Brush.verticalGradient(
        colors = listOf(
                Color.Transparent,
                MaterialTheme.colorScheme.secondaryContainer
        ),
        startY = 0f,
        endY = 800f
    )
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.secondaryContainer)) {
            Image(painter = painterResource(id = R.drawable.bkg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop)
            Box(modifier = Modifier
                .fillMaxSize()
                .background(gradient)) {
                // Insets that are null become zero padding.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(
                        top = if (top != null) top.dp else 0.dp,
                        bottom = if (bottom != null) bottom.dp else 0.dp),
                    verticalArrangement = Arrangement.Top) {
                    TopBar(title = stringResource(id = R.string.text_tab_account_secrets), navController)
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        content = { with(LazyColumnContent(mainViewModel, clipboardManager, context, phoneNumber, navController)) { invoke() } })
                }
            }
        }
    }
}
