package uniffi.zeron_core

/**
 * A file or folder found by a file search. Fields are in wire order.
 */
data class FileMatch(
    var `path`: kotlin.String,
    var `isDir`: kotlin.Boolean,
) {
    companion object
}
