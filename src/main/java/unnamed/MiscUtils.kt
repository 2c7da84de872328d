/*
 * Collects small top-level helpers, exposed to Java as MiscUtils. They cover logging, string
 * building, two single-instance factory iterators, a linear remap, a Compose remembered-value
 * helper and a callback that receives a sum. The file-level suppressions let the code reach
 * declarations that the coroutines and Compose libraries keep internal. The helpers hold no state
 * of their own, but the append helpers change the StringBuilder they are given and return its full
 * text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:JvmName("MiscUtils")

package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory as n_2
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import compose.ComposableFunction2
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope as b0_2
import kotlinx.coroutines.CoroutineExceptionHandler as z_2
import kotlinx.coroutines.android.AndroidDispatcherFactory as a_2
import looper.PreHandlerCrashHandler as b_2

fun logConcatInt(prefix: String, n: Int, tag: String) { Log.d(tag, prefix + n) }

fun logConcatString(prefix: String, value: String?, tag: String) { Log.d(tag, prefix + value) }

/**
 * Imitates a ServiceLoader result holding one freshly built dispatcher factory. If construction
 * throws, the Throwable is rethrown as ServiceConfigurationError, keeping its message and cause.
 * The iterator comes from a fixed-size list, so remove throws UnsupportedOperationException.
 */
fun loadServiceIterator(): MutableIterator<n_2> {
    try {
        return Arrays.asList<n_2>(a_2()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }
}

/**
 * Maps 1, 2 and 3 to names; every other value, 0 included, returns the four-letter text null
 * rather than a null reference.
 */
fun sourceTypeName(type: Int): String {
    return when (type) {
        1 -> "SOURCE"
        2 -> "TRANSFORMED"
        3 -> "NONE"
        else -> "null"
    }
}

/**
 * Linear remap: value 15 with sourceStart 10, scaleFactor 2 and targetStart 100 gives (15 - 10) *
 * 2 + 100 = 110.
 */
fun scaleAndOffset(
    value: Float,
    sourceStart: Float,
    scaleFactor: Float,
    targetStart: Float
): Float {
    return (value - sourceStart) * scaleFactor + targetStart
}

/**
 * Stores the new canceller in the composer's current remembered slot and returns the same object
 * it stored.
 */
fun rememberCoroutineScopeCanceller(scope: b0_2, composer: Composer): CompositionScopedCoroutineScopeCanceller {
    val canceller = CompositionScopedCoroutineScopeCanceller(scope)
    composer.updateRememberedValue(canceller)
    return canceller
}

/**
 * Counts from the end starting at 1: index 1 returns the last element, an index equal to size
 * returns the first, and 0 reads past the end and throws IndexOutOfBoundsException.
 */
fun getFromEnd(list: List<*>, index: Int): Any? {
    return list[list.size - index]
}

/**
 * Appends minuend - subtrahend to the caller's builder and returns all of its text: a builder
 * holding x= with 10 and 3 returns x=7.
 */
fun appendDifference(
    minuend: Int,
    subtrahend: Int,
    builder: StringBuilder
): String {
    builder.append(minuend - subtrahend)
    return builder.toString()
}

fun concatWithInt(prefix: String, n: Int): String = prefix + n

/**
 * A null middle is written as the text null: (a, 1, null, 2, x) gives a1null2x.
 */
fun concatMixedChar(
    prefix: String,
    n: Int,
    middle: String?,
    m: Int,
    d: Char
): String = prefix + n + middle + m + d

fun concatMixedString(
    prefix: String,
    n: Int,
    middle: String?,
    m: Int,
    d: String?
): String = prefix + n + middle + m + d

fun concatLong(prefix: String, n: Long): String = prefix + n

fun concatUri(prefix: String, d: Uri?): String = prefix + d

fun concatThree(prefix: String, middle: String?, suffix: String?): String = prefix + middle + suffix

fun appendCharAndGet(builder: StringBuilder, d: Char, expression: String): String {
    builder.append(d)
    return builder.toString()
}

/**
 * Like the append helpers below, this changes the given builder and returns its whole contents,
 * not just the appended part; a null String argument appends null.
 */
fun appendIntChar(builder: StringBuilder, n: Int, d: Char): String {
    builder.append(n)
    builder.append(d)
    return builder.toString()
}

fun appendIntString(builder: StringBuilder, n: Int, d: String?): String {
    builder.append(n)
    builder.append(d)
    return builder.toString()
}

fun appendLongChar(builder: StringBuilder, n: Long, d: Char): String {
    builder.append(n)
    builder.append(d)
    return builder.toString()
}

fun appendLongString(builder: StringBuilder, n: Long, d: String?): String {
    builder.append(n)
    builder.append(d)
    return builder.toString()
}

fun appendStringChar(builder: StringBuilder, n: String?, d: Char): String {
    builder.append(n)
    builder.append(d)
    return builder.toString()
}

fun appendTwoStrings(builder: StringBuilder, n: String?, d: String?): String {
    builder.append(n)
    builder.append(d)
    return builder.toString()
}

/**
 * getAndIncrement appends the value from before the increment: a counter at 5 appends 5 and is
 * left at 6, and concurrent callers each get a distinct number.
 */
fun appendNextId(counter: AtomicInteger, builder: StringBuilder): String {
    builder.append(counter.getAndIncrement())
    return builder.toString()
}

fun newBuilderWithSequence(
    subject: CharSequence?,
    subjectName: String,
    argument: CharSequence?,
    argumentName: String,
    prefix: CharSequence?
): StringBuilder {
    // Throws NullPointerException naming subjectName when subject is null, then checks argument
    // against argumentName the same way. Only prefix goes into the new builder, and a null prefix
    // is appended as null.
    Intrinsics.checkNotNullParameter(subject, subjectName)
    Intrinsics.checkNotNullParameter(argument, argumentName)
    return StringBuilder().append(prefix)
}

fun newBuilderWithFunction(
    subject: CharSequence?,
    subjectName: String,
    argument: Function1<*, *>?,
    argumentName: String,
    prefix: CharSequence?
): StringBuilder {
    // Same checks as newBuilderWithSequence, with a function as the checked argument.
    Intrinsics.checkNotNullParameter(subject, subjectName)
    Intrinsics.checkNotNullParameter(argument, argumentName)
    return StringBuilder().append(prefix)
}

fun newBuilderWithSelector(
    subject: CharSequence?,
    subjectName: String,
    argument: ComposableFunction2?,
    argumentName: String,
    prefix: CharSequence?
): StringBuilder {
    // Same checks again, with a ComposableFunction2 as the checked argument.
    Intrinsics.checkNotNullParameter(subject, subjectName)
    Intrinsics.checkNotNullParameter(argument, argumentName)
    return StringBuilder().append(prefix)
}

/**
 * Returns the builder rather than a String so the caller can keep appending.
 */
fun buildIntAndText(prefix: String, n: Int, suffix: String?): StringBuilder = StringBuilder(prefix).append(n).append(suffix)

fun buildTwo(prefix: String?, suffix: String?): StringBuilder = StringBuilder().append(prefix).append(suffix)

fun buildThree(prefix: String, middle: String?, suffix: String?): StringBuilder = StringBuilder(prefix).append(middle).append(suffix)

/**
 * Same pattern as loadServiceIterator, yielding one new exception-handler instance and wrapping
 * any construction failure the same way.
 */
fun loadSecondServiceIterator(): MutableIterator<z_2> {
    try {
        return Arrays.asList<z_2>(b_2()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }
}

fun invokeWithSum(n: Int, m: Int, call: Function1<Int, Any?>) {
    // The sum wraps on overflow, so Int.MAX_VALUE and 1 pass Int.MIN_VALUE to call; the return
    // value of call is discarded.
    call(n + m)
}
