package uniffi.zeron_core

/**
 * One entry of a folder listing. Fields are in wire order.
 */
data class FolderEntry(
    var `name`: kotlin.String,
    var `isDir`: kotlin.Boolean,
    var `isRepo`: kotlin.Boolean,
) {
    companion object
}
