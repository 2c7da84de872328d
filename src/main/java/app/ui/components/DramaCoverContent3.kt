/*
 * Shows a drama's cover as a full-width, 150 dp tall, center-cropped image loaded asynchronously
 * by Coil, with the request built once per cover value and reused across recompositions.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.bytedance.sdk.djx.model.DJXDrama

@Composable
fun ColumnScope.DramaCoverContent3(
    drama: DJXDrama ) {
    val context = LocalContext.current


    // 创建请求对象并缓存（避免重组时重复创建）
    val imageRequest = remember(drama.coverImage) {
        // The request is keyed only on coverImage, so a new cover rebuilds it, while other changes
        // to the drama reuse the cached request.
        ImageRequest.Builder(context).apply {
            data(drama.coverImage)
            addLastModifiedToFileCacheKey(true)
            crossfade(true)
            // Each rebuild attaches a fresh SettingsManager instance as the request listener.
            listener(SettingsManager())
        }.build()
    }

    Image(
        painter = rememberAsyncImagePainter(
            model = imageRequest
        ),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp)
            ,
        contentScale = ContentScale.Crop)
}
