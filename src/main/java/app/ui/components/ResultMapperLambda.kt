/*
 * Wraps a mapper for one of two uses chosen by variant: feeding it a Boolean and returning Unit,
 * or copying a Throwable and keeping the copy only when its message matches.
 */
package app.ui.components

/**
 * variant 0：把 Boolean 参数转交给 [mapper]；
 * 其余 variant：用 [mapper] 复制异常，复制失败或消息不一致时返回 null。
 */
internal class ResultMapperLambda(
    private val variant: Int,
    private val mapper: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (variant) {
            0 -> {
                mapper(input as Boolean)
                Unit
            }
            else -> {
                // This cast is outside runCatching, so a non-Throwable input throws instead of
                // giving null.
                val e = input as Throwable
                runCatching {
                    val copy = mapper(e) as Throwable
                    // For e = IllegalStateException("x"), a copy with message "x" or
                    // "java.lang.IllegalStateException: x" is kept, and "y" gives null. A throwing
                    // mapper or a non-Throwable result also gives null.
                    if (e.message != copy.message && copy.message != e.toString()) null else copy
                }.getOrNull()
            }
        }
    }
}
