/*
 * Top-level helpers that each do one small step: build a message with a StringBuilder and pass it
 * to a logging API, copy a collector field into a map under a given key, or add segments to a
 * Compose PathBuilder. They share no state. Several append to a StringBuilder the caller passes
 * in, so the logged text also holds whatever that builder already contained.
 */
package com.bytedance.sdk.dp.core.act

import android.util.Base64
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.navigation.NavBackStackEntry
import com.bytedance.sdk.dp.proguard.collector.FlowCollector
import com.bytedance.sdk.dp.proguard.flow.ChannelFlowContinuation
import com.bytedance.sdk.dp.proguard.flow.Payload
import com.bytedance.sdk.dp.utils.LG
import com.google.crypto.tink.shaded.protobuf.p_2
import com.huawei.hms.support.log.HMSLog
import com.tencent.open.utils.n_2
import com.umeng.commonsdk.debug.UMLogUtils
import flags.FlagBits
import java.io.File

fun getByKey(collector: ChannelFlowContinuation, map: Map<Any?, Any?>): Any? = map[collector.key]

/**
 * Infix shl and and have the same precedence and group left to right, so this is (1 shl index) and
 * mask; an index of 3 gives 8, so mask 0b1000 returns true. JVM Int shifts use only the low five
 * bits of the index, so 33 acts like 1.
 */
fun hasFlag(value: Int, mask: Int): Boolean = ((1 shl FlagBits.bitIndex(value) and mask) != 0)

/**
 * Integer.toHexString prints the unsigned form, so a builder holding "code=" logs "code=ff" for
 * 255 and "code=ffffffff" for -1.
 */
fun logHex(value: Int, builder: StringBuilder, tag: String) {
    builder.append(Integer.toHexString(value))
    com.kwad.sdk.core.d.c.d(tag, builder.toString())
}

/**
 * The encoded text goes into builder first, then the whole builder, including any earlier
 * contents, is appended to buffer.
 */
fun appendBase64(input: String, flags: Int, builder: StringBuilder, buffer: StringBuffer) {
    builder.append(Base64.encodeToString(n_2.j(input), flags))
    buffer.append(builder.toString())
}

fun logConcat(prefix: String, suffix: String, tag: String) {
    com.kwad.sdk.core.d.c.d(tag, StringBuilder(prefix).append(suffix).toString())
}

fun logThrowable(prefix: String, e: Throwable, tag: String) {
    android.util.Log.e(tag, StringBuilder(prefix).append(e).toString())
}

/**
 * Capacity only sizes the builder up front and does not limit the length; ("id=", 7) gives "id=7".
 */
fun concatWithInt(capacity: Int, prefix: String, value: Int): String =
    StringBuilder(capacity).append(prefix).append(value).toString()

fun concatFilePath(prefix: String, file: File, suffix: String): String =
    StringBuilder(prefix).append(file).append(suffix).toString()

fun logBoolean(prefix: String, flag: Boolean, tag: String) {
    com.kwad.sdk.core.d.c.d(tag, StringBuilder(prefix).append(flag).toString())
}

fun logAppendDebug(builder: StringBuilder, text: String, tag: String) {
    builder.append(text)
    LG.d(tag, builder.toString())
}

/**
 * Stores the collector's content under key, replacing any earlier entry, and then returns
 * Payload.create().
 */
fun putValueAndCreatePayload(
    collector: ChannelFlowContinuation,
    map: HashMap<String, Any?>,
    key: String
): Payload {
    map[key] = collector.content
    return Payload.create()
}

fun logHmsInfo(prefix: String, value: Int, tag: String) {
    HMSLog.i(tag, StringBuilder(prefix).append(value).toString())
}

/**
 * The line is relative to the start point, so (2, 3, 4, 0) moves to (2, 3) and ends at (6, 3).
 */
fun createMovePath(x1: Float, y1: Float, dx: Float, dy: Float): PathBuilder =
    PathBuilder().apply {
        moveTo(x1, y1)
        lineToRelative(dx, dy)
    }

fun fileExists(path: String): Boolean = File(path).exists()

/**
 * HashMap.toString prints {k=v, ...} in no fixed order, so the logged text can differ between runs
 * for equal maps.
 */
fun logMapString(map: HashMap<*, *>, builder: StringBuilder, tag: String) {
    builder.append(map.toString())
    LG.d(tag, builder.toString())
}

/**
 * HashMap keeps null values, so a null detail value is stored as an entry and does not remove the
 * key.
 */
fun putDetailValue(collector: FlowCollector, map: HashMap<String, Any?>, key: String) {
    map[key] = collector.detail.value
}

fun logBuilderValue(
    collector: ChannelFlowContinuation,
    builder: StringBuilder,
    prefix: String,
    tag: String
) {
    builder.append(collector.content)
    builder.append(prefix)
    LG.d(tag, builder.toString())
}

/**
 * Adds two absolute lines from the current point, closes back to the subpath start, and returns
 * every node the builder holds, including nodes added before this call.
 */
fun closeLinePathNodes(
    builder: PathBuilder,
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float
): List<PathNode> {
    builder.lineTo(x1, y1)
    builder.lineTo(x2, y2)
    builder.close()
    return builder.nodes
}

fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder =
    PathBuilder().apply {
        moveTo(x1, y1)
        lineTo(x2, y2)
    }

fun appendUrl(url: String, builder: StringBuilder): String {
    builder.append(UMLogUtils.makeUrl(url))
    return builder.toString()
}

fun putReportValue(collector: FlowCollector, map: HashMap<String, Any?>, key: String) {
    map[key] = collector.reportValue
}

fun logException(e: Exception, builder: StringBuilder, tag: String) {
    builder.append(e.message)
    com.tencent.mm.opensdk.utils.Log.e(tag, builder.toString())
}

/**
 * Only a goes through p_2.I. b, c and d are added unchanged, and an Int sum past Int.MAX_VALUE
 * wraps to a negative number.
 */
fun computeSizeSum(a: Int, b: Int, c: Int, d: Int): Int =
    p_2.I(a) + b + c + d

fun putExtraReportValue(collector: FlowCollector, map: HashMap<String, Any?>, key: String) {
    map[key] = collector.extraReportValue
}

/**
 * Moves to (x, y), then draws along x by dx and along y by dy; (0, 0, 5, 2) ends at (5, 2).
 */
fun movePathHorizontal(builder: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
    builder.moveTo(x, y)
    builder.horizontalLineToRelative(dx)
    builder.verticalLineToRelative(dy)
}

/**
 * Each offset counts from the previous point: from (1, 1), offsets (2, 0) and (0, 2) reach (3, 1),
 * then (3, 3), before the path closes.
 */
fun closedPathNodes(
    builder: PathBuilder,
    x1: Float,
    y1: Float,
    x2: Float,
    y2: Float
): List<PathNode> {
    builder.lineToRelative(x1, y1)
    builder.lineToRelative(x2, y2)
    builder.close()
    return builder.nodes
}

fun closePathVertical(builder: PathBuilder, x: Float, y: Float, dy: Float) {
    builder.lineTo(x, y)
    builder.verticalLineToRelative(dy)
    builder.close()
}

/**
 * Number.toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
 */
fun requireIntValue(
    number: Number,
    scope: AnimatedContentScope,
    key: String,
    entry: NavBackStackEntry,
    label: String
): Int = number.toInt()

fun logHmsException(e: Exception, builder: StringBuilder, tag: String) {
    builder.append(e.message)
    HMSLog.e(tag, builder.toString())
}
