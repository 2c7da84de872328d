/*
 * Binds a string to a callback as a no-argument action, and every type value calls it the same
 * way.
 */
package app.home2

class StringInvoker(
    private val callback: (String) -> Unit,
    private val value: String,
    private val type: Int
) : () -> Unit
{
    override fun invoke()
    {
        when (type)
        {
            0 -> callback(value)
            else -> callback(value)
        }
    }
}
