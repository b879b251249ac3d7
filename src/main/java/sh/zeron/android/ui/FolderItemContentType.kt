package sh.zeron.android.ui

import uniffi.zeron_core.FolderEntry

// All folder rows share the default (null) content type.
internal class FolderItemContentType(private val items: List<FolderEntry>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reading the entry still throws for an index outside items.
        items[index]
        return null
    }
}
