/*
 * Turns an (index, item) key function into a key lookup by index alone.
 */
package sh.zeron.android.ui

class CompanionsItemKeyOne(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
