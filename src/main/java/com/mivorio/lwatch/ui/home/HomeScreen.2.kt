package com.mivorio.lwatch.ui.home

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.mivorio.lwatch.R
import app.ui.components.CircularProgressIndicatorWithPercentage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadProgressDialog(
    show: Boolean,
    progress: Float,
    onCancel: () -> Unit
) {
    // When show is false nothing is composed, so the dialog leaves the screen as soon as the
    // caller flips the flag.
    if (show) {
        // Dismissing the dialog (back press or outside tap) calls onCancel, so closing it counts
        // as a cancel rather than just hiding it.
        AlertDialog(onDismissRequest = onCancel,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp) // 设置外部Padding
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(8.dp)
                ),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp), // 设置内部Padding
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.AppUpgradeDialogTitle),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = MaterialTheme.typography.labelMedium
                    )
                    Box(
                        modifier = Modifier
                            .size(150.dp)
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // progress is taken as a fraction and scaled to a percentage here, so 0.42
                        // is passed as 42.
                        CircularProgressIndicatorWithPercentage(progress * 100)
                    }
                    // The two strings are joined with no separator, so any spacing must come from
                    // the resources.
                    Text(
                        text = stringResource(id = R.string.UpgradeDesc) + stringResource(id = R.string.AppName),
                        modifier = Modifier.padding(top = 16.dp),
                        color = Color.Gray,
                        style = MaterialTheme.typography.labelMedium
                    )
                }

            })
    }
}

@Composable
fun CoverImgBackground(
    backgroundImageUrl: String,
    mainColor: Color?
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Crossfade is keyed on the URL, so only a change of URL starts the 500 ms fade. The same
        // URL is also the memory cache key, so returning to an earlier cover can load from memory.
        Crossfade(
            targetState = backgroundImageUrl,
            animationSpec = tween(500),
            label = ""
        ) { toBackgroundImageUrl ->
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(toBackgroundImageUrl)
                        .memoryCacheKey(toBackgroundImageUrl)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .crossfade(true)
                        .build()
                ),
                contentDescription = "Cover image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // Tint the cover with the main color when one is known
        mainColor?.let {
            // Drawn after the image so it sits on top; 0.4 alpha lets the cover show through.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(it.copy(alpha = 0.4f)), contentAlignment = Alignment.TopStart
            ) {

            }
        }
    }
}
