/*
 * Supplies Kotlin's platform hooks for suppressed exceptions, the default Random and named regex
 * groups. For each hook it picks either the base implementation or a direct one, based on the
 * Android SDK version.
 */
package platform

import java.util.regex.MatchResult
import java.util.regex.Matcher
import kotlin.internal.PlatformImplementations
import kotlin.random.Random
import random.RandomImpl
import sdk.SdkVersionHolder

/**
 * 按系统 API 版本选择平台实现
 */
class ApiLevelPlatformImpl : PlatformImplementations() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersionHolder.sdkVersion
        // Below SDK 19 the base implementation is used. At 19 or above, or when the version is
        // null, Throwable.addSuppressed is called directly. getSuppressed follows the same rule.
        if (sdkVersion != null && sdkVersion < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    override fun defaultPlatformRandom(): Random {
        val sdkVersion = PlatformSdkVersion.sdkVersion
        // This reads PlatformSdkVersion rather than SdkVersionHolder. Below 34 the base Random is
        // returned, and 34 or a null version gives RandomImpl.
        return if (sdkVersion != null && sdkVersion < 34) super.defaultPlatformRandom() else RandomImpl()
    }

    override fun getMatchResultNamedGroup(
        matchResult: MatchResult,
        name: String
    ): MatchGroup? {
        val matcher = matchResult as? Matcher
            ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
        // start is -1 when the named group took no part in the match. That gives the range -1..-2
        // and a null result.
        val start = matcher.start(name)
        val range = IntRange(start, matcher.end(name) - 1)
        return if (start >= 0) MatchGroup(matcher.group(name), range) else null
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        val sdkVersion = SdkVersionHolder.sdkVersion
        return if (sdkVersion != null && sdkVersion < 19) {
            super.getSuppressed(exception)
        } else {
            exception.suppressed.asList()
        }
    }
}
