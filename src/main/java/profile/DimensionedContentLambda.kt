/*
 * Wraps a fixed width, height and mode into a two-argument composable callable, so that invoking
 * it later renders moneyPanel with those captured values.
 */
package profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import compose.ComposableFunction2

internal class DimensionedContentLambda(
    private val widthDp: Float,
    private val heightDp: Float,
    private val mode: Int,
    private val changedFlags: Int,
) : ComposableFunction2 {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        moneyPanel(
            widthDp,
            heightDp,
            mode,
        )
    }
}
