/*
 * Sorts tabs matching the given harness first, since false compares before true.
 */
package sh.zeron.android.ui

private class HarnessFirstComparator(private val harness: String) : Comparator<ModelPickerTab> {
    override fun compare(a: ModelPickerTab, b: ModelPickerTab): Int =
        compareValues(a.harness != harness, b.harness != harness)
}
