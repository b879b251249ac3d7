/*
 * Gives lazy-list keys by passing each index and its entry to the supplied key function.
 */
package sh.zeron.android.ui

import uniffi.zeron_core.FolderEntry

internal class FolderItemKey(private val key: (Int, FolderEntry) -> Any, private val items: List<FolderEntry>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
