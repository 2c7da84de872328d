/*
 * Two composables draw a draggable treasure chest with a bold white text label, over a transparent
 * box that fills its parent. The closed chest rocks back and forth without end and passes taps to
 * the caller's callback; the open chest stays still and does nothing on tap. Each keeps its own
 * pixel offset in remembered state. Drag gestures add each drag delta to that offset, and the
 * lambda form of offset reads it during placement, so the chest follows the finger.
 */
package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R
import app.ui.theme.AppColors
import kotlin.math.roundToInt

/**
 * Draws the closed chest, which rocks and forwards taps to onClick; content is shown in the label
 * pill under the image.
 */
@Composable
fun TreasureBoxClose(
    content: String,
    onClick: () -> Unit = {}
) {
    // Offsets are in pixels, measured from the outer box's top-left corner. They start at (100,
    // 200) and persist across recompositions only while this composable stays in composition.
    val offX = remember { mutableStateOf(100f) }
    val offY = remember { mutableStateOf(200f) }
    val parentSize = remember { mutableStateOf(IntSize.Zero) }
    val imageTopLeftRel = remember { mutableStateOf(Offset.Zero) }
    val config = LocalConfiguration.current
    val density = LocalDensity.current
    val rot = remember { mutableStateOf(1f) }
    // The tilt angle moves linearly from -10 to 10 degrees in 500 ms, then reverses, so one full
    // rock takes one second.
    val angleAnim = rememberInfiniteTransition()
    val angle = angleAnim.animateFloat(
        initialValue = -10f,
        targetValue = 10f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    val centerBtnX = remember { mutableStateOf(0f) }
    val centerBtnY = remember { mutableStateOf(0f) }
    // Runs once when first composed. Screen size is converted from dp to pixels: for example, 400
    // dp at density 2.5 gives 1000 px, half of that is 500, and minus 100 gives x = 400 px.
    LaunchedEffect(Unit) {
        if (offX.value == 0f) {
            offX.value = (config.screenWidthDp * density.density) / 2f - 100f
        }
        if (offY.value == 0f) {
            offY.value = (config.screenHeightDp * density.density) / 2f - 36f
        }
        // These values are the screen centre in pixels, with no margin subtracted.
        if (centerBtnX.value == 0f) centerBtnX.value = (config.screenWidthDp * density.density) / 2f
        if (centerBtnY.value == 0f) centerBtnY.value = (config.screenHeightDp * density.density) / 2f
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .onGloballyPositioned { parentSize.value = it.size }
    ) {
        val interaction = remember { MutableInteractionSource() }
        // The offset comes before rotate, so the chest is moved first and then tilted about the
        // centre of its 72 dp tall box.
        Box(
            modifier = Modifier
                .height(72.dp)
                .offset { IntOffset(offX.value.roundToInt(), offY.value.roundToInt()) }
                .rotate(angle.value)
                .onGloballyPositioned { parentSize.value = it.size }
                .onGloballyPositioned { coords -> imageTopLeftRel.value = coords.positionInParent() }
                .pointerInput(Unit) {
                    // Each pointer change is consumed so enclosing gesture handlers do not also
                    // react. Drag deltas are in pixels and add straight onto the stored offset.
                    detectDragGestures { change, drag ->
                        change.consume()
                        offX.value += drag.x
                        offY.value += drag.y
                    }
                }
                .clickable(interactionSource = interaction, indication = null, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // Lifting the 68 dp image by 32 dp makes it sit above the label, since both children
            // are centred in the same box.
            Image(
                painter = painterResource(id = R.drawable.cofre_inicial),
                contentDescription = null,
                modifier = Modifier
                    .width(68.dp)
                    .offset(y = (-32).dp)
            )
            // The label pill is 88 dp wide and 28 dp tall, with corners rounded at 15 dp.
            Box(
                modifier = Modifier
                    .width(88.dp)
                    .height(28.dp)
                    .background(AppColors.treasureClosedLabel, RoundedCornerShape(15.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = content,
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

/**
 * Draws the open chest: the same drag and label layout as the closed one, but with no rocking and
 * no tap action.
 */
@Composable
fun TreasureBoxOpen(content: String) {
    val offX = remember { mutableStateOf(100f) }
    val offY = remember { mutableStateOf(200f) }
    val parentSize = remember { mutableStateOf(IntSize.Zero) }
    val config = LocalConfiguration.current
    val density = LocalDensity.current
    // Uses the same one-time start-position logic as TreasureBoxClose. It derives no screen
    // centre.
    LaunchedEffect(Unit) {
        if (offX.value == 0f) {
            offX.value = (config.screenWidthDp * density.density) / 2f - 100f
        }
        if (offY.value == 0f) {
            offY.value = (config.screenHeightDp * density.density) / 2f - 36f
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .onGloballyPositioned { parentSize.value = it.size }
    ) {
        val interaction = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .height(72.dp)
                .offset { IntOffset(offX.value.roundToInt(), offY.value.roundToInt()) }
                .onGloballyPositioned { parentSize.value = it.size }
                .pointerInput(Unit) {
                    detectDragGestures { change, drag ->
                        change.consume()
                        offX.value += drag.x
                        offY.value += drag.y
                    }
                }
                .clickable(interactionSource = interaction, indication = null, onClick = {}),
            contentAlignment = Alignment.Center
        ) {
            // The open-chest image is wider, 96 dp against 68 dp, and its label widens to match,
            // 118 dp against 88 dp.
            Image(
                painter = painterResource(id = R.drawable.cofre_aberto),
                contentDescription = null,
                modifier = Modifier
                    .width(96.dp)
                    .offset(y = (-32).dp)
            )
            Box(
                modifier = Modifier
                    .width(118.dp)
                    .height(28.dp)
                    .background(AppColors.treasureOpenLabel, RoundedCornerShape(15.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = content,
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}
