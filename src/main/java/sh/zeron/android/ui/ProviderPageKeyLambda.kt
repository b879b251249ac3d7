/*
 * Turns a per-row key function into an index-based one by reading items at each index.
 */
package sh.zeron.android.ui

private class ProviderPageKeyLambda(
    private val key: (ModelPickerRow) -> Any,
    private val items: List<ModelPickerRow>,
) : (Int) -> Any {
    @Suppress("RedundantSamConstructor")
    override fun invoke(index: Int): Any = key(items[index])
}
