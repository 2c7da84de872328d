/*
 * Builds the settings screen: a header image on a secondary-container background, faded by a
 * vertical gradient, under a top bar and a lazy list. The column is padded by banner heights
 * observed from the view model. One remembered flag, addUserOpen, is shared by the list content
 * and the add-user dialog. While the flag is true the dialog is shown, and confirming it sets the
 * flag back to false. The observed user state is passed to the list content.
 */
package settings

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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.compose.lambdas.LazyColumnContent
import app.ui.components.TopBar
import app.utils.showConfirmDialog
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun SettingsScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Observed, so a later banner height change recomposes this screen; null means no padding.
    val topPadding = mainViewModel.topBannerHeightLiveData.observeAsState().value
    // The number is used as a dp count, so a height of 50 becomes 50.dp, and null falls back to
    // 0.dp below.
    val bottomPadding = mainViewModel.bottomBannerHeightLiveData.observeAsState().value
    val context = LocalContext.current

    // remember keeps the flag across recompositions, and the same State object is passed to both
    // RepeatContext and LazyColumnContent.
    val addUserOpen = remember { mutableStateOf(false) }
    // The State wrapper is passed on, not its current value.
    val user = mainViewModel.userLiveData.observeAsState()

    val colorStops = listOf(
        Color.Transparent,
        MaterialTheme.colorScheme.secondaryContainer
    )

    // startY and endY are in pixels. The image shows through at the top, and beyond 800 px the
    // default clamp tile mode keeps the solid container color.
    val verticalGradientBrush = Brush.verticalGradient(
        colors = colorStops,
        startY = 0f,
        endY = 800f
    )


    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.secondaryContainer)
        ) {
            // A null contentDescription marks the image as decorative. Crop scales it to fill the
            // width and trims any overflow.
            Image(
                painter = painterResource(R.drawable.motron),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
            )
            // Gradient overlay fading the header image into the background
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(verticalGradientBrush)
            ) {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = topPadding?.dp ?: 0.dp, bottom = bottomPadding?.dp ?: 0.dp),
                    verticalArrangement = Arrangement.Top
                ) {

                    if (addUserOpen.value) {
                        // Remembering onConfirm keyed on addUserOpen reuses one lambda across
                        // recompositions unless the state object changes.
                        showConfirmDialog(
                            title = stringResource(R.string.addUser),
                            text = stringResource(R.string.addUserMsg),
                            context = RepeatContext(mainViewModel, navController, addUserOpen),
                            onConfirm = remember(addUserOpen) { { addUserOpen.value = false } }
                        )
                    }

                    TopBar(
                        title = stringResource(R.string.settings),
                        navController = navController
                    )

                    // spacedBy puts 16.dp between list items, and fillMaxSize fills the height
                    // left inside the padded column.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        content = LazyColumnContent(
                            navController,
                            mainViewModel,
                            user,
                            context,
                            addUserOpen
                        )
                    )
                }
            }
        }
    }


}
