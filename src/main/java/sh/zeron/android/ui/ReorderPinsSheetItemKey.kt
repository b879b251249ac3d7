/*
 * Turns a key function of index and row into an index-only lookup by reading items[i] first.
 */
package sh.zeron.android.ui

import uniffi.zeron_core.SessionRow

internal class ReorderPinsSheetItemKey(
    private val key: (Int, SessionRow) -> Any,
    private val items: List<SessionRow>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(i, items[i])
}
