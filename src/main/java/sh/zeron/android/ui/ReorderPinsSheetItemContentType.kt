/*
 * Reads items[i], so an out-of-range index throws, then gives every row the content type null.
 */
package sh.zeron.android.ui

import uniffi.zeron_core.SessionRow

internal class ReorderPinsSheetItemContentType(
    private val items: List<SessionRow>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
