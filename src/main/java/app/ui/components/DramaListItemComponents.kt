/*
 * Renders one history entry for a drama as a horizontal row, with a cropped, asynchronously loaded
 * cover on the left, the title and episode progress in the middle, and a play button on the right.
 * A tap anywhere on the row hands the drama to onDramaItemClick through DramaClickHandler, and the
 * button hands it to onPlay through DramaCallbackAction. The cover request is remembered per cover
 * image, so it is rebuilt only when that value changes.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bytedance.sdk.djx.model.DJXDrama
import imagepainter.AsyncImagePainterFactory
import imagerequest.ImageRequestBuilder
import galtanor.settings.SettingsManager

/**
 * 剧目列表项组件
 * 用于显示单个剧目项，包含封面、标题、集数等信息
 *
 * 包括：
 * - 剧目封面显示
 * - 剧目标题
 * - 集数信息
 * - 播放按钮
 */
@Composable
fun HistoryDramaListItem(
    drama: DJXDrama,
    onPlay: (Any?, Any?, Any?) -> Unit,
    onDramaItemClick: (DJXDrama) -> Unit,
) {
    // A null indication means a press shows no ripple, and the interaction source is remembered so
    // it survives recomposition.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = DramaClickHandler(onDramaItemClick, drama, 1),
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The card has a fixed size of 88 by 100 dp and clips its content to the rounded shape.
        Card(
            shape = RoundedCornerShape(8.dp),
            modifier = Modifier.width(88.dp).height(100.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White,
            ),
        ) {
            val context = LocalContext.current

            // The request is keyed on drama.coverImage, so it is built once per cover, and the
            // context captured in that build is kept until the key changes.
            val coverRequest = remember(drama.coverImage) {
                val builder = ImageRequestBuilder(context)
                builder.data = drama.coverImage
                builder.applyImageOptions()
                builder.applyRequestDefaults()
                // Each rebuild of the request assigns a new SettingsManager instance to
                // transparent.
                builder.transparent = SettingsManager()
                builder.build()
            }

            // createPainter is called on every recomposition of the card content, and it gets the
            // same remembered request while the cover stays the same.
            val painter = AsyncImagePainterFactory.createPainter(coverRequest)

            // The requested 150 dp height is limited by the card's 100 dp constraint, and Crop
            // fills that area while keeping the cover's aspect ratio.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(150.dp),
                contentScale = ContentScale.Crop,
            )
        }

        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives this column the width left over after the card, spacer and button are
        // measured, which pushes the button to the end of the row.
        Column(
            modifier = Modifier.fillMaxSize().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title must be non-null, because a null title throws NullPointerException while
            // this row composes.
            Text(
                text = drama.title!!,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
                overflow = TextOverflow.Ellipsis,
            )

            Spacer(modifier = Modifier.height(16.dp))

            // The text joins a prefix resource, drama.index, a slash, drama.total and a suffix
            // resource; for example, index 3 and total 20 produce the prefix, then "3/20", then
            // the suffix.
            Text(
                text = stringResource(id = 2131624052) +
                    drama.index + "/" + drama.total +
                    stringResource(id = 2131623977),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
            )
        }

        NormalButton(
            text = stringResource(id = 2131623969),
            onClick = DramaCallbackAction(onPlay, drama, 1),
            modifier = Modifier.height(32.dp),
        )
    }
}
