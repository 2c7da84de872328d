/*
 * Builds the content slot of the profile screen: the returned composable lambda takes inner
 * padding but does not apply it, and layers a solid secondaryContainer fill, a top-aligned header
 * image and a vertical gradient before adding profileContentPanel on top. User and drama list are
 * read through State objects inside the lambda, so the panel appears or updates when they change.
 * While the user is null, only the background layers are drawn.
 */
package profile

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import compose.ComposableFunction3

@Composable
fun ProfileScreenContent(
    userState: State<User?>,
    listState: LazyListState,
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    action: ComposableFunction3,
    dramaListState: State<List<*>>,
): @Composable (PaddingValues) -> Unit = { innerPadding: PaddingValues ->
    val brush = Brush.verticalGradient(
        colors = listOf(Color.Transparent, MaterialTheme.colorScheme.secondaryContainer),
        startY = 0f,
        endY = 800f
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Children of this Box stack in declaration order, so the image sits over the fill and the
        // gradient over the image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ) {

            Image(
                painter = painterResource(R.drawable.profile_bar_bg),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )

            // The gradient runs from transparent at y=0 to secondaryContainer at y=800 px, fading
            // the lower part of the header image into the fill below.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(brush)
            )

            // Logs on every run of this lambda, so the line repeats on each recomposition,
            // including while the user is still null.
            Log.d("Profile", "user:${userState.value}")
            userState.value?.let { user ->
                profileContentPanel(
                    listState,
                    user,
                    dramaListState.value,
                    navController,
                    mainViewModel,
                    dramaViewModel,
                    action
                )
            }

        }
    }

}
