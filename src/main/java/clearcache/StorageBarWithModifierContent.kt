/*
 * Captures the bar's space figures, its modifier and both flag values, so that invoking it with a
 * Composer reruns storageProgressBar with the same arguments.
 */
package clearcache

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import compose.ComposableFunction2
import kotlin.jvm.internal.Lambda

/**
 * 重组时重新调用存储进度条
 */
class StorageBarWithModifierContent(
    val totalSpace: Double,
    val usedSpace: Double,
    val appUsedSpace: Double,
    val modifier: Modifier,
    val changedFlags: Int,
    val defaultFlags: Int
) : Lambda<Unit>(2), ComposableFunction2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument passed to invoke is unused, and the captured changedFlags feed the
        // recomputed flags. defaultFlags is forwarded untouched as the last argument.
        storageProgressBar(
            totalSpace,
            usedSpace,
            appUsedSpace,
            modifier,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }
}
