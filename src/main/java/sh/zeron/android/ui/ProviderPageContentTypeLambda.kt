/*
 * Turns a per-row content-type function into an index-based one by reading items at each index.
 */
package sh.zeron.android.ui

private class ProviderPageContentTypeLambda(
    private val contentType: (ModelPickerRow) -> Any?,
    private val items: List<ModelPickerRow>,
) : (Int) -> Any? {
    @Suppress("RedundantSamConstructor")
    override fun invoke(index: Int): Any? = contentType(items[index])
}
