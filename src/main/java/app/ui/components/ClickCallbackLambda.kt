package app.ui.components

/**
 * Every kind runs the callback and ignores the argument.
 */
internal class ClickCallbackLambda(private val callback: () -> Unit, private val kind: Int) : (Any) -> Any? {
    override fun invoke(p1: Any): Any? = when (kind) {
        0, 1 -> callback()
        else -> callback()
    }
}
