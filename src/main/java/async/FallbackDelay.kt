@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package async

import kotlinx.coroutines.Delay

/** Stands for kotlinx's DefaultDelay: the delay of a context whose dispatcher has none of its own. */
object FallbackDelay {
    val instance: Delay get() = kotlinx.coroutines.DefaultExecutor
}
