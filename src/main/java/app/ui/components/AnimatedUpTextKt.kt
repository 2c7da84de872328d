/*
 * Shows a short floating label that plays once. On first composition it appears at the bottom
 * centre of the space it is given, rises 24 dp over 800 ms with ease-out, drifts up 6 dp more over
 * 400 ms at constant speed, and then disappears. A remembered Animatable holds the vertical
 * offset, and shouldShow decides whether the text is composed at all. The effect coroutine writes
 * both values, and each frame reads the offset.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

@Composable
fun AnimatedUpText(content: String) {
    // Vertical offset in dp. It starts at 0 so the text first sits on the bottom edge, and
    // negative values move it upward.
    val animatable = remember { Animatable(0f) }
    var shouldShow by remember { mutableStateOf(false) }

    // The effect is keyed on Unit, so the sequence runs once each time this composable enters
    // composition. A new content string does not restart it.
    LaunchedEffect(Unit) {
        shouldShow = true
        animatable.animateTo(
            targetValue = -24f,
            animationSpec =
                tween(
                    durationMillis = 800,
                    easing = FastOutSlowInEasing,
                ),
        )
        // This call starts only after the first animateTo finishes, so the two stages play back to
        // back, about 1200 ms in total.
        animatable.animateTo(
            targetValue = -30f,
            animationSpec =
                tween(
                    durationMillis = 400,
                    easing = LinearEasing,
                ),
        )
        // After this the Text leaves composition, and the Animatable stays at -30.
        shouldShow = false
    }

    // The first frame draws nothing, because shouldShow is still false until the effect runs.
    if (shouldShow) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Text(
                text = content,
                modifier =
                    Modifier.offset(
                        y = animatable.value.dp,
                    ),
                color = AppColors.AnimatedTextColor,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
            )
        }
    }
}
