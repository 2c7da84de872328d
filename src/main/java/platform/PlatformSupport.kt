@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package platform

/** Stands for the Kotlin runtime's own platform implementations (kotlin.internal.IMPLEMENTATIONS). */
object PlatformSupport {
    val implementation = Implementation

    object Implementation {
        fun addSuppressed(cause: Throwable, exception: Throwable) =
            kotlin.internal.IMPLEMENTATIONS.addSuppressed(cause, exception)
    }
}
