/*
 * Sorts strings case-insensitively by lowercasing with the root locale, so "apple" comes before
 * "Banana".
 */
package sh.zeron.android.ui

import java.util.Locale
import kotlin.comparisons.compareValues

class LowercaseComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int =
        compareValues(a.lowercase(Locale.ROOT), b.lowercase(Locale.ROOT))
}
