/*
 * Emits a drama card's body by driving the composer directly. It nests three layout nodes: an
 * outer full-size column, an inner column padded by 8dp, and a full-width row. Each node goes
 * through the same steps: open a group, create or reuse the node, refresh its key hash when
 * needed, pass on its modifier materializer, emit its children, and later close everything in
 * reverse order. The cover image request is the only value it remembers, keyed on the drama's
 * coverImage, so the request is rebuilt only when that value changes.
 */
package app.ui.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.bytedance.sdk.djx.model.DJXDrama
import composeutil.LayoutOutlines
import imageload.CoverRequest
import imageload.CoverRequestBuilder
import imagepainter.CoverPainters
import imagetransition.CoverTransition
import kotlin.jvm.internal.Lambda

/**
 * Content of a drama card: the cover image on top, below it the title and a row
 * with the drama type and the subtitle.
 */
class DramaCardContent(
    private val drama: DJXDrama,
    private val subtitle: String
) : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
    /**
     * The whole body is skipped only when the flags masked with 0x51 equal 16 and the composer
     * allows skipping. For example, parameters 0x10 with skipping true jumps to the group end,
     * while 0x11 gives 0x11 after masking, which is 17, so the body runs again.
     */
    override fun invoke(outerColumn: ColumnScope, composer: Composer, parameters: Int) {
        if (parameters and 0x51 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace section is opened only while tracing is active, and it is closed by the
            // matching check at the end of this method.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1521587760, parameters, -1,
                    "com.mivorio.lwatch.ui.components.DramaCard.<anonymous> (DramaCard.kt:81)"
                )
            }
            val companion = Modifier.Companion
            val modifier = companion.fillMaxSize()
            // This group opens the outer column and is closed in the end sequence at the bottom of
            // this method, so every start here needs its matching end there.
            composer.startReplaceableGroup(-483455358)
            val arrangement = Arrangement
            val top = arrangement.Top
            val alignment = Alignment.Companion
            val policy = androidx.collection.a_2.k(alignment, top, composer, 0, -1323940314)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val uiNode = ComposeUiNode.Companion
            val constructor = uiNode.Constructor
            val materializer = modifierMaterializerOf(modifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // On first composition inserting is true, so a new layout node is built from the
            // constructor. On later passes the existing node is reused, which only works if nodes
            // are emitted in the same order every time.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // The node updater works on the same composer instance.
            val nodeComposer: Composer = composer
            val setKeyHash = androidx.collection.a_2.u(uiNode, nodeComposer, policy, nodeComposer, localMap)
            // The w call runs only for a node being inserted, or when the remembered value differs
            // from the current compoundKeyHash. First composition always takes this branch; a
            // recomposition with an unchanged key hash skips it.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != keyHash) {
                androidx.collection.a_2.w(keyHash, nodeComposer, keyHash, setKeyHash)
            }
            androidx.collection.a_2.y(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)

            // The context is read here because CoverRequestBuilder needs it to build the image
            // request below.
            val context: Context = composer.consume(LocalContext)
            val coverImage = drama.coverImage
            // This is a hand-written remember keyed on coverImage. On first composition the slot
            // holds Composer.Empty, so a request is built and stored. A later pass with the same
            // coverImage reuses the stored request, and a different coverImage makes changed true,
            // so the builder runs again with its display, loading and transition settings.
            composer.startReplaceableGroup(1157296644)
            val changed = composer.changed(coverImage)
            var request = composer.rememberedValue()
            if (changed || request == Composer.Empty) {
                val builder = CoverRequestBuilder(context)
                builder.data = drama.coverImage
                builder.configureDisplay()
                builder.configureLoading()
                builder.transition = CoverTransition()
                request = builder.build()
                composer.updateRememberedValue(request)
            }
            composer.endReplaceableGroup()
            // The cast holds because the slot read above is written only with builder.build()
            // results.
            val painter: AsyncImagePainter = CoverPainters.rememberCoverPainter(request as CoverRequest, composer, 8)
            val crop = ContentScale.Crop
            // The cover has no content description; it fills the card width at a fixed 150dp
            // height, and Crop scales it to cover that box and trims the overflow.
            Image(
                painter, null,
                companion.fillMaxWidth().height(150.dp), null, crop, 0.0f, null, composer, 25008, 104
            )

            // The inner column repeats the outer node steps, with 8dp padding on all sides around
            // the text block.
            val innerModifier = companion.fillMaxWidth().padding(8.dp)
            composer.startReplaceableGroup(-483455358)
            val innerPolicy = androidx.collection.a_2.k(alignment, arrangement.Top, composer, 0, -1323940314)
            val innerKeyHash = composer.compoundKeyHash
            val innerLocalMap = composer.currentCompositionLocalMap
            val innerConstructor = uiNode.Constructor
            val innerMaterializer = modifierMaterializerOf(innerModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(innerConstructor)
            } else {
                composer.useNode()
            }
            val innerNodeComposer: Composer = composer
            val innerSetKeyHash =
                androidx.collection.a_2.u(uiNode, innerNodeComposer, innerPolicy, innerNodeComposer, innerLocalMap)
            if (innerNodeComposer.inserting || innerNodeComposer.rememberedValue() != innerKeyHash) {
                androidx.collection.a_2.w(innerKeyHash, innerNodeComposer, innerKeyHash, innerSetKeyHash)
            }
            androidx.collection.a_2.y(
                0, innerMaterializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585
            )

            val title = drama.title
            val theme = MaterialTheme
            val themeFlags = MaterialTheme.`$stable`
            val bodyMedium = theme.getTypography(composer, themeFlags).bodyMedium
            val onPrimaryContainer = theme.getColorScheme(composer, themeFlags).onPrimaryContainer
            val overflow = TextOverflow.Companion
            val ellipsis = overflow.Ellipsis
            // The title is forced non-null, so a drama with a null title throws here. It is drawn
            // on one line with soft wrap off, and any overflow is cut with an ellipsis.
            Text(
                title!!, null, onPrimaryContainer, 0L, null, null, null, 0L, null, null, 0L,
                ellipsis, false, 1, 0, null, bodyMedium, composer, 0, 3120, 55290
            )
            LayoutOutlines.spacer(4, companion, composer, 6)

            val rowModifier = companion.fillMaxWidth()
            val spaceBetween = arrangement.SpaceBetween
            // The row uses SpaceBetween, so with its two texts the type sits at the start edge and
            // the subtitle at the end edge.
            composer.startReplaceableGroup(693286680)
            val rowPolicy = androidx.compose.material.a_2.n(alignment, spaceBetween, composer, 6, -1323940314)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowConstructor = uiNode.Constructor
            val rowMaterializer = modifierMaterializerOf(rowModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            val rowNodeComposer: Composer = composer
            val rowSetKeyHash =
                androidx.collection.a_2.u(uiNode, rowNodeComposer, rowPolicy, rowNodeComposer, rowLocalMap)
            if (rowNodeComposer.inserting || rowNodeComposer.rememberedValue() != rowKeyHash) {
                androidx.collection.a_2.w(rowKeyHash, rowNodeComposer, rowKeyHash, rowSetKeyHash)
            }
            androidx.collection.a_2.y(
                0, rowMaterializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585
            )

            val type = drama.type
            val typeStyle = theme.getTypography(composer, themeFlags).labelSmall
            val typeColor = theme.getColorScheme(composer, themeFlags).inverseOnSurface
            val typeEllipsis = overflow.Ellipsis
            // As with the title, a null drama type throws. The type and the subtitle share the
            // labelSmall style and the inverseOnSurface color.
            Text(
                type!!, null, typeColor, 0L, null, null, null, 0L, null, null, 0L,
                typeEllipsis, false, 1, 0, null, typeStyle, composer, 0, 3120, 55290
            )
            val subtitleStyle = theme.getTypography(composer, themeFlags).labelSmall
            val subtitleColor = theme.getColorScheme(composer, themeFlags).inverseOnSurface
            val subtitleEllipsis = overflow.Ellipsis
            Text(
                subtitle, null, subtitleColor, 0L, null, null, null, 0L, null, null, 0L,
                subtitleEllipsis, false, 1, 0, null, subtitleStyle, composer, 0, 3120, 55290
            )
            // Closing runs innermost first: the row node, then the inner column node, then the
            // outer column node, each framed by group ends. Removing, adding or reordering any of
            // these calls leaves the composer's groups unbalanced.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // This ends the trace section opened at the top, under the same condition.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
