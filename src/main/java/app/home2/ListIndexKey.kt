/*
 * Content-type function that reads items[index], so an out-of-range index throws, and then returns
 * null for every kind.
 */
package app.home2

class ListIndexKey(private val items: List<Any?>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (kind) {
        else -> { items[index]; null }
    }
}
