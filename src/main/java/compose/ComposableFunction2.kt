package compose

/**
 * Stands for Kotlin's Function2 as compiled code sees it: a composable lambda (composer, changed
 * flags) or a coroutine lambda (receiver, continuation).
 */
interface ComposableFunction2 : Function2<Any?, Any?, Any?>
