package uniffi.zeron_core

/**
 * Where one transcript row sits in the layout. Fields are in wire order.
 */
data class RowPlacement(
    var `index`: kotlin.UInt,
    var `key`: kotlin.ULong,
    var `version`: kotlin.ULong,
    var `y`: kotlin.Float,
    var `height`: kotlin.Float,
    var `kind`: RowKind,
) {
    companion object
}
