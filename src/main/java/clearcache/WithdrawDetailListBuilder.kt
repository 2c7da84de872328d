/*
 * Serves two roles chosen by kind. With 0 it is a draw callback that paints a three-colour
 * horizontal bar on a DrawScope; otherwise it adds the withdraw-detail entries to a LazyListScope.
 * The two State fields change meaning with kind. For 0 both must hold Numbers, taken as fractions
 * of the draw width. Otherwise items holds a nullable List and isLoading a Boolean. The receiver
 * is cast without a check to the scope that kind implies, so a mismatched receiver throws
 * ClassCastException.
 */
package clearcache

import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.geometry.CornerRadiusKt
import androidx.compose.ui.geometry.OffsetKt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.SizeKt
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Lambda
import app.ui.LazyItemContent
import app.ui.ListItemContent
import utils.AppColors
import app.wallet.ComposableHolder

/**
 * kind 为 0 时绘制存储进度条，否则构建提现明细列表
 */
class WithdrawDetailListBuilder(
    val items: State<*>,
    val isLoading: State<*>,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val scope = receiver as DrawScope
                // Example: width 300px, items 0.6 and isLoading 0.2 give pressedWidth 180 and
                // secondaryWidth 60. That paints pressedSecondary over 0 to 180, accent on top
                // over 0 to 60, and secondary over 180 to 300. Every segment is 16px high.
                val width = Size.getWidth_impl(scope.getSize_NH_jbRc())
                val pressedWidth = (items.value as Number).toFloat() * width
                val secondaryWidth = (isLoading.value as Number).toFloat() * width
                // 底层：从左侧开始的第一段
                DrawScope.`drawRoundRect_u_Aw5IA$default`(
                    scope, AppColors.pressedSecondary, 0L, SizeKt.Size(pressedWidth, 16.0f), 0L, null, 0.0f,
                    null, 0, 250, null
                )
                // The accent segment also starts at x 0 with 4dp rounded corners, drawn after the
                // first segment so it covers that segment's left part.
                val accent = AppColors.accent
                val secondarySize = SizeKt.Size(secondaryWidth, 16.0f)
                val corner = 4f
                DrawScope.`drawRoundRect_u_Aw5IA$default`(
                    scope, accent, 0L, secondarySize,
                    CornerRadiusKt.CornerRadius(
                        scope.toPx_0680j_4(Dp.constructor_impl(corner)),
                        scope.toPx_0680j_4(Dp.constructor_impl(corner))
                    ), null, 0.0f, null, 0, 242, null
                )
                // 补一个直角矩形，使右端不显示圆角
                if (secondaryWidth - scope.toPx_0680j_4(Dp.constructor_impl(corner)) > 0.0f) {
                    // Drawn only when the accent segment is wider than one corner radius. The
                    // square patch covers its last corner-width so its right end looks flat. At
                    // density 2, a 60px segment gets an 8px patch starting at x 52.
                    DrawScope.`drawRect_n_J9OG0$default`(
                        scope, accent,
                        OffsetKt.Offset(secondaryWidth - scope.toPx_0680j_4(Dp.constructor_impl(corner)), 0.0f),
                        SizeKt.Size(scope.toPx_0680j_4(Dp.constructor_impl(corner)), 16.0f), 0.0f, null, null, 0,
                        120, null
                    )
                }
                // The last segment fills from pressedWidth to the full width and is drawn last, so
                // it lies on top of anything underneath that span.
                val secondary = AppColors.secondary
                val remainingSize = SizeKt.Size(width - pressedWidth, 16.0f)
                DrawScope.`drawRoundRect_u_Aw5IA$default`(
                    scope, secondary, OffsetKt.Offset(pressedWidth, 0.0f), remainingSize,
                    CornerRadiusKt.CornerRadius(
                        scope.toPx_0680j_4(Dp.constructor_impl(corner)),
                        scope.toPx_0680j_4(Dp.constructor_impl(corner))
                    ), null, 0.0f, null, 0, 240, null
                )
                // 补一个直角矩形，使左端不显示圆角
                if (width - pressedWidth - scope.toPx_0680j_4(Dp.constructor_impl(8f)) > 0.0f) {
                    // Squares the left end of the last segment with an 8dp patch, drawn only when
                    // more than 8dp of that segment remains.
                    DrawScope.`drawRect_n_J9OG0$default`(
                        scope, secondary, OffsetKt.Offset(pressedWidth, 0.0f),
                        SizeKt.Size(scope.toPx_0680j_4(Dp.constructor_impl(8f)), 16.0f), 0.0f, null, null, 0, 120,
                        null
                    )
                }
            }

            else -> {
                // List branch: the items State is read and cast to a nullable List on each check,
                // so the list is read again for each use.
                val scope = receiver as LazyListScope
                // A null or empty list adds only the shared empty placeholder. Otherwise it adds
                // one row per element, each built by ListItemContent from the same items State,
                // followed by a single LazyItemContent entry.
                if ((items.value as List<*>?) != null && (items.value as List<*>?)!!.isNotEmpty()) {
                    LazyListScope.`items$default`(
                        scope,
                        (items.value as List<*>?)!!.size,
                        null,
                        null,
                        ComposableLambdaKt.composableLambdaInstance(
                            1311323892,
                            true,
                            ListItemContent(items, 4)
                        ),
                        6,
                        null
                    )
                    LazyListScope.`item$default`(
                        scope,
                        null,
                        null,
                        ComposableLambdaKt.composableLambdaInstance(
                            1075756715,
                            true,
                            LazyItemContent(items, 6)
                        ),
                        3,
                        null
                    )
                } else {
                    LazyListScope.`item$default`(
                        scope,
                        null,
                        null,
                        ComposableHolder.emptyContent,
                        3,
                        null
                    )
                }
                // Logs the loading flag each time this builder runs; the cast throws if isLoading
                // holds anything other than a Boolean.
                Log.d("WithdrawDetail", "isLoading: ${isLoading.value as Boolean}")
                // Always appended last, after either the rows or the placeholder, whatever the
                // list holds.
                LazyListScope.`item$default`(
                    scope,
                    null,
                    null,
                    ComposableLambdaKt.composableLambdaInstance(
                        945092496,
                        true,
                        LazyItemContent(isLoading, 7)
                    ),
                    3,
                    null
                )
            }
        }
    }
}
