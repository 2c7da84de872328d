@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

/** Stands for kotlin.ResultKt as compiled coroutine code calls it. */
object AppUtils {
    /** Rethrows the failure that a suspended call resumed with; a value passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        val raw = if (result is Result<*>) result.value else result
        if (raw is Result.Failure) throw raw.exception
    }
}
