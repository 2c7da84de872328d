/*
 * Captures the three space figures and the caller's flags, so that invoking it with a Composer
 * reruns storageInfoSection with them.
 */
package clearcache

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import compose.ComposableFunction2
import kotlin.jvm.internal.Lambda

/**
 * 重组时重新调用存储信息区域
 */
class StorageBarContent(
    val totalSpace: Double,
    val usedSpace: Double,
    val appUsedSpace: Double,
    val changedFlags: Int
) : Lambda<Unit>(2), ComposableFunction2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is ignored, and only the flags captured at construction
        // are forwarded.
        storageInfoSection(totalSpace, usedSpace, appUsedSpace, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
    }
}
