/*
 * Calls onValueChange with newValue only when it differs from oldValue: "a" to "a" does nothing,
 * while "a" to "b" passes "b".
 */
package app.home2

class ValueChangeCallback(
    private val oldValue: String,
    private val newValue: String,
    private val onValueChange: (String) -> Unit,
    private val type: Int
) : () -> Unit
{
    override fun invoke()
    {
        if (oldValue != newValue)
        {
            onValueChange(newValue)
        }
    }
}
