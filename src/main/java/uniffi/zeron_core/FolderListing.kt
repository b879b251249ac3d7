package uniffi.zeron_core

/**
 * The entries of one folder on a device. Fields are in wire order.
 */
data class FolderListing(
    var `path`: kotlin.String,
    var `entries`: List<FolderEntry>,
    var `truncated`: kotlin.Boolean,
) {
    companion object
}
