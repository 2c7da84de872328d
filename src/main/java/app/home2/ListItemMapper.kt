/*
 * Turns a numeric index into mapper(items[index]), and both callback values take the same path.
 */
package app.home2

class ListItemMapper(
    private val items: List<Any>,
    private val callback: Int,
    private val mapper: (Any) -> Any
) : (Any) -> Any
{
    override fun invoke(index: Any): Any
    {
        // Any Number works, so 2L and 2.0 both read items[2]; an out-of-range index throws.
        val idx = (index as Number).toInt()
        return when (callback)
        {
            0 -> items[idx].let(mapper)
            else -> items[idx].let(mapper)
        }
    }
}
