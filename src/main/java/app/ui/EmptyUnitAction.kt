package app.ui

// Callback that does nothing.
internal class EmptyUnitAction : () -> Unit {
    override fun invoke() {}

    internal companion object {
        /**
         * One shared instance serves every caller because the action holds no state.
         */
        val EMPTY = EmptyUnitAction()
    }
}
