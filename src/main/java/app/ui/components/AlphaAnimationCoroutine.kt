/*
 * Animates the given Animatable to 1f when visible is true and to 0f otherwise, each over 300 ms,
 * and suspends until animateTo returns or the coroutine is cancelled.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.AlphaAnimationCoroutine(
    visible: Boolean,
    animationMs: Animatable<Float, AnimationVector1D>,
) {
    if (visible) {
        val value = 1f
        // Showing uses LinearOutSlowInEasing, so the value moves quickly at first and slows as it
        // nears 1f.
        val animationSpec = tween<Float>(
            durationMillis = 300,
            easing = LinearOutSlowInEasing,
        )

        animationMs.animateTo(value, animationSpec)
    } else {
        val value = 0f
        // Hiding uses FastOutLinearInEasing, starting slowly and speeding up toward 0f.
        val animationSpec = tween<Float>(
            durationMillis = 300,
            easing = FastOutLinearInEasing,
        )

        animationMs.animateTo(value, animationSpec)
    }
}
