/*
 * One function class serves as eight shared singletons, and each picks its behaviour by kind.
 * Kinds 0 and 3 act on navigation builders, 1 and 2 return their Int argument, 4 and 5 halve a
 * measured height, 6 adds a lazy-list item, and any other kind draws a circle. Each caller must
 * pass the type its kind casts to, or invoke throws ClassCastException.
 */
package app.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Measured
import androidx.compose.ui.unit.dp
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.ui.theme.AppColors

class ComponentLambda(
    private val kind: Int,
) : (Any) -> Any? {
    companion object {
        @JvmField val popUpToSaveState = ComponentLambda(0)

        @JvmField val intValueOne = ComponentLambda(1)

        @JvmField val intValueTwo = ComponentLambda(2)

        @JvmField val navigateOptions = ComponentLambda(3)

        @JvmField val halfHeightA = ComponentLambda(4)

        @JvmField val halfHeightB = ComponentLambda(5)

        @JvmField val lazyColumnItem = ComponentLambda(6)

        @JvmField val canvasCircle = ComponentLambda(7)
    }

    override fun invoke(p1: Any): Any? = when (kind) {
        0 -> {
            val builder = p1 as PopUpToBuilder
            builder.saveState = true
        }
        1 -> (p1 as Int)
        2 -> (p1 as Int)
        3 -> {
            val builder = p1 as NavOptionsBuilder
        }
        4 -> measuredHalfHeight(p1 as Measured)
        5 -> measuredHalfHeight(p1 as Measured)
        6 -> {
            val l = p1 as LazyListScope
            l.item(content = WelfareComposables.lazyItemContent)
        }
        else -> {
            val d = p1 as DrawScope
            // 4 dp converted to pixels at the scope's density.
            val pad = with(d) { 4.dp.toPx() }
            val r = (d.size.minDimension - pad) / 2
            // The drawn radius is (minDimension - pad) / 2 + pad. For a 100 px canvas with a 10 px
            // pad, r = 45 and the circle radius is 55.
            d.drawCircle(AppColors.FlatAccentMint.copy(alpha = 0.5f), radius = r + pad)
        }
    }

    /**
     * Integer division truncates, so a height of 101 gives 50.
     */
    fun measuredHalfHeight(measured: Measured): Int = measured.measuredHeight / 2
}
