package sh.zeron.android.ui

/** Reads the item at the index but gives no content type. */
class CompanionsItemTypeOne(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here before null is returned.
        items[index]
        return null
    }
}
