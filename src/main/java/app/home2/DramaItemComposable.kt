/*
 * Composable wrapper that passes a drama, its background alpha and its click handler unchanged to
 * topDramaItem.
 */
package app.home2

import androidx.compose.runtime.Composable
import com.bytedance.sdk.djx.model.DJXDrama

@Composable
fun DramaItemComposable(
    drama: DJXDrama,
    backgroundAlpha: Float,
    onClick: @Composable (String) -> Unit
)
{
    topDramaItem(drama, backgroundAlpha, onClick)
}
