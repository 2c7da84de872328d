package compose

/** Stands for Kotlin's Function3 as compiled code sees it (see ComposableFunction2). */
interface ComposableFunction3 : Function3<Any?, Any?, Any?, Any?>
