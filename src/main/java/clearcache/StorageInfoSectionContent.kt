/*
 * Builds the body of a storage card as a Column. It holds a progress bar drawn by
 * storageProgressBar, a full-width row of three coloured legend labels, the used size in MB and
 * the used share as a percentage. The three space doubles are only logged and forwarded to the
 * bar. Both large figures come from the usedMb and usedPercent states instead, and reading them
 * during composition makes this body recompose when they change. The column's layout node is
 * created on first composition and reused afterwards, and the legend row is nested inside it the
 * same way.
 */
package clearcache

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import compose.ComposableFunction3
import layout.SpacerHelpers
import utils.AppColors
import kotlin.jvm.internal.Lambda

/**
 * 存储信息区域 Composable，用于显示应用缓存存储信息
 */
class StorageInfoSectionContent(
    val totalSpace: Double,
    val usedSpace: Double,
    val appUsedSpace: Double,
    val changedFlags: Int,
    val usedMb: State<*>,
    val usedPercent: State<*>
) : Lambda<Unit>(3), ComposableFunction3<ColumnScope, Composer, Int, Unit> {
    /**
     * The ColumnScope receiver is not used here; all children are placed inside a new column built
     * below.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When Compose reports nothing relevant changed and the composer may skip, the whole body
        // is skipped and the previously emitted UI stays as it was.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace events are only emitted while a composition trace is running; the matching end
            // call sits at the bottom of this body.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1141205801,
                    changed,
                    -1,
                    "com.example.lwatch.ui.clearcache.StorageInfoSection.<anonymous> (ClearCacheScreen.kt:217)"
                )
            }
            // 卡片内容：纵向排列（Column）
            val companion = Modifier.Companion
            // Column modifier: full width, then 16dp padding on every side, so all children sit
            // 16dp inside the card edges.
            val cardModifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
            val spacing = 16f
            val columnModifier = PaddingKt.padding_3ABfNKs(cardModifier, Dp.constructor_impl(spacing))
            composer.startReplaceableGroup(-483455358)
            val top = Arrangement.Top
            val alignment = Alignment.Companion
            val columnPolicy = androidx.collection.a_2.k(alignment, top, composer, 0, -1323940314)
            val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val columnLocalMap = composer.currentCompositionLocalMap
            val uiNode = ComposeUiNode.Companion
            val columnConstructor = uiNode.Constructor
            val columnMaterializer = LayoutKt.modifierMaterializerOf(columnModifier)
            // Ensures the composer is driving a real node applier before a layout node is emitted;
            // otherwise the Compose invalid-applier error is raised.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            // On first composition a new column layout node is created; on later passes the
            // existing node is reused, so it and its children keep their identity.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater.constructor_impl(composer)
            val columnKeyHashSetter =
                androidx.collection.a_2.u(uiNode, columnUpdater, columnPolicy, columnUpdater, columnLocalMap)
            // Runs only when the node is new or the remembered composite key hash differs from the
            // current one, so an unchanged node passes straight through.
            if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
                androidx.collection.a_2.w(columnKeyHash, columnUpdater, columnKeyHash, columnKeyHashSetter)
            }
            androidx.collection.a_2.y(
                0,
                columnMaterializer,
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
                composer,
                2058660585
            )
            // Logs the three raw inputs every time this body runs, which happens on each
            // recomposition that is not skipped.
            Log.d(
                "StorageInfoSection",
                "totalSpace: $totalSpace, usedSpace: $usedSpace, appUsedSpace: $appUsedSpace"
            )

            // 进度条：宽度填充，高度 16dp，并添加内边距
            val barModifier = SizeKt.height_3ABfNKs(
                SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                Dp.constructor_impl(spacing)
            )
            val halfSpacing = 8f
            // Adds 16dp horizontal and 8dp vertical padding, applied after the full-width and 16dp
            // height modifiers.
            val paddedBarModifier = PaddingKt.padding_VpY3zN4(
                barModifier,
                Dp.constructor_impl(spacing),
                Dp.constructor_impl(halfSpacing)
            )
            // 透传父级的 $changed 标记
            storageProgressBar(
                totalSpace,
                usedSpace,
                appUsedSpace,
                paddedBarModifier,
                composer,
                (changedFlags and 0xe) or 0xc00 or (changedFlags and 0x70) or (changedFlags and 0x380),
                0
            )

            // 图例说明：横向两端对齐（Row）
            SpacerHelpers.space(halfSpacing, companion, composer, 6)
            // Legend row: full width with SpaceBetween, so leftover horizontal space is split
            // evenly between the three labels, with the first at the start and the last at the
            // end.
            val rowModifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
            val spaceBetween = Arrangement.SpaceBetween
            composer.startReplaceableGroup(693286680)
            val rowPolicy = androidx.compose.material.a_2.n(alignment, spaceBetween, composer, 6, -1323940314)
            val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowConstructor = uiNode.Constructor
            val rowMaterializer = LayoutKt.modifierMaterializerOf(rowModifier)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            // Same create-or-reuse step as for the column, now for the nested row node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            val rowUpdater = Updater.constructor_impl(composer)
            val rowKeyHashSetter = androidx.collection.a_2.u(uiNode, rowUpdater, rowPolicy, rowUpdater, rowLocalMap)
            if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
                androidx.collection.a_2.w(rowKeyHash, rowUpdater, rowKeyHash, rowKeyHashSetter)
            }
            androidx.collection.a_2.y(
                0,
                rowMaterializer,
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
                composer,
                2058660585
            )
            // The first label joins two string resources with no separator between them and is
            // tinted with the theme primary colour.
            val storageText = StringResources_androidKt.stringResource(R.string.clear_cache_memory_title, composer, 0) +
                    StringResources_androidKt.stringResource(R.string.clear_diff, composer, 0)
            // Colours and typography are read from MaterialTheme through the composer, so a theme
            // change reaches these texts on recomposition.
            val theme = MaterialTheme
            val stable = MaterialTheme.`$stable`
            val primaryColor = theme.getColorScheme(composer, stable).getPrimary_0d7_KjU()
            val labelMedium = theme.getTypography(composer, stable).labelMedium
            TextKt.Text__4IGK_g(
                storageText, null, primaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, labelMedium, composer, 0, 0, 65530
            )
            // The second and third labels use AppColors.pressedSecondary and AppColors.secondary.
            // WithdrawDetailListBuilder paints the first and last segments of its bar in these
            // same two colours.
            TextKt.Text__4IGK_g(
                StringResources_androidKt.stringResource(R.string.clear_app_memory_title, composer, 0),
                null, AppColors.pressedSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                theme.getTypography(composer, stable).labelMedium, composer, 384, 0, 65530
            )
            TextKt.Text__4IGK_g(
                StringResources_androidKt.stringResource(R.string.coin_memory_title, composer, 0),
                null, AppColors.secondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                theme.getTypography(composer, stable).labelMedium, composer, 384, 0, 65530
            )
            androidx.compose.material.a_2.y(composer)

            // 添加间距，突显存储空间内容
            SpacerHelpers.space(24f, companion, composer, 6)

            // 显示格式化后的数字，保留两位小数
            // 1. 获取usedMb的浮点值
            val usedMbFloat = (usedMb.value as Number).toFloat()

            // 2. 用String.format格式化为两位小数
            val formattedString = "%.2f".format(usedMbFloat)

            // 3. 拼接" MB"单位
            val resultString = "$formattedString MB"

            // 使用resultString显示文本
            TextKt.Text__4IGK_g(
                resultString, null, theme.getColorScheme(composer, stable).getOnPrimaryContainer_0d7_KjU(),
                TextUnitKt.getSp(28), null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 199680, 0, 131026
            )

            // 提示文本：已用存储空间所占百分比
            val titleText = StringResources_androidKt.stringResource(R.string.clear_cache_memory_title, composer, 0)
            // Like usedMb above, usedPercent must hold a non-null Number, or the cast throws. It
            // is treated as already on a 0 to 100 scale, since no scaling is applied: 37.456
            // formats to "37.46", just as a usedMb of 12.5 shows as "12.50 MB". Both format calls
            // use the default locale, so the decimal mark can differ by device.
            val percentText = "%.2f".format((usedPercent.value as Number).toFloat())
            // The line reads the memory title, then 占, the two-decimal percentage, then %存储空间, at
            // 14sp in the onPrimaryContainer colour.
            TextKt.Text__4IGK_g(
                titleText + "占" + percentText + "%存储空间", null,
                theme.getColorScheme(composer, stable).getOnPrimaryContainer_0d7_KjU(),
                TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3072, 0, 131058
            )
            if (androidx.compose.material.a_2.A(composer)) {
                // Closes the trace event opened at the top of the body.
                ComposerKt.traceEventEnd()
            }
        }
    }
}
