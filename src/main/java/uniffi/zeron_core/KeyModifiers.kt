package uniffi.zeron_core

/**
 * Modifier keys held with a terminal key or text. Fields are in wire order.
 */
data class KeyModifiers(
    var `ctrl`: kotlin.Boolean,
    var `alt`: kotlin.Boolean,
    var `shift`: kotlin.Boolean,
) {
    companion object
}
