/*
 * Turns an (index, item) key function into an index-only one by looking up items[index].
 */
package sh.zeron.android.ui

private class CompanionsContentItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(index, items[index])
}
