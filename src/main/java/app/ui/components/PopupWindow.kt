/*
 * Draws a modal popup over a half-transparent black mask: a scaled column holds a background image
 * with the caller's content laid over it, an optional close icon and a SlotForView underneath. The
 * scale animates between 0 and 1 whenever visible changes. The popup stays composed until the
 * shrink animation reaches 0, so hiding it is animated rather than abrupt. PopupWindowForMask and
 * PopupWindow only forward their arguments, in the same order.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R
import com.mivorio.lwatch.viewmodel.MainViewModel
import config.AdConfigs

@Composable
fun MyPopupWindowForMask(
    visible: Boolean,
    mainViewModel: MainViewModel,
    needClose: Boolean,
    onDismissClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Starts at 0, so the first show grows from nothing; remember keeps the Animatable across
    // recompositions so a running animation is not reset.
    val scale = remember { Animatable(0f) }
    // Keyed on visible: each change cancels the running animation and starts one toward the new
    // target, e.g. hiding at scale 0.6 animates from 0.6 down to 0.
    LaunchedEffect(visible) {
        scale.animateTo(if (visible) 1f else 0f)
    }

    // 根据状态和缩放值决定是否显示
    if (visible || scale.value != 0f) {
        val interactionSource = remember { MutableInteractionSource() }
        // The mask fills the screen and takes clicks with a no-op handler and no ripple, so taps
        // outside the popup neither reach the screen below nor dismiss it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {}
                )
                .background(
                    color = Color.Black.copy(alpha = 0.5f)
                ),
            contentAlignment = Alignment.Center
        ) {
            // 动画效果
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 0.dp)
                    .offset(y = (-20).dp)
                    .scale(scale.value),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image's 400x485dp request is held to this box's 300x455dp, since width and
                // height modifiers stay within incoming constraints.
                Box(
                    modifier = Modifier
                        .width(300.dp)
                        .height(455.dp),
                    contentAlignment = Alignment.TopCenter,

                    ) {
                    Image(
                        painter = painterResource(id = R.drawable.popup_bg),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.TopCenter).width(400.dp).height(485.dp)
                    )
                    // The content area starts 168dp down and ends at 380dp, leaving 212dp of
                    // height for content over the image.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(380.dp)
                            .padding(top = 168.dp),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        content()
                    }

                }

                // The close icon is the only place onDismissClick is called, so without needClose
                // the caller must hide the popup some other way.
                if (needClose) {
                    val interactionSource = remember { MutableInteractionSource() }
                    // The -16dp offset pulls the icon up toward the image box.
                    Icon(
                        modifier = Modifier
                            .size(28.dp)
                            .offset(y = (-16).dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { onDismissClick() }
                            ),
                        painter = painterResource(id = R.drawable.popup_close),
                        contentDescription = null,
                        tint = Color.White
                    )
                }
                // Reads the shared list; the value itself is not used here.
                AdConfigs.list
                // Inside the scaled column, so it grows and shrinks with the popup.
                SlotForView(mainViewModel, "103221232", 300.dp)
            }
        }
    }
}

/** The same popup under the names its other callers use. */
@Composable
fun PopupWindowForMask(
    showPopup: Boolean, viewModel: MainViewModel, showMask: Boolean, onDismiss: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) = MyPopupWindowForMask(showPopup, viewModel, showMask, onDismiss, content)

/**
 * Another forwarding alias with the same parameter order.
 */
@Composable
fun PopupWindow(
    visible: Boolean, mainViewModel: MainViewModel, needClose: Boolean, onDismissClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) = MyPopupWindowForMask(visible, mainViewModel, needClose, onDismissClick, content)
