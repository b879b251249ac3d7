/*
 * Sorts repos whose current is true before those whose current is false, by comparing b to a.
 */
package sh.zeron.android.ui

import kotlin.comparisons.compareValues
import uniffi.zeron_core.RepoRef

class CurrentFirstComparator : Comparator<RepoRef> {
    override fun compare(a: RepoRef, b: RepoRef): Int = compareValues(b.current, a.current)
}
