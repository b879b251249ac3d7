package sh.zeron.android.ui

/**
 * Gives every item a null content type.
 */
private class CompanionsContentItemType<T>(
    private val items: List<T>,
) : Function1<Int, Any?> {
    // No content type is set; the item is still read so an out-of-range index fails here.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
