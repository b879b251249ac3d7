/*
 * One text style: a numeric id, a face role, a size and a ligatures flag.
 */
package uniffi.zeron_core

data class StyleDesc (
    var `id`: kotlin.UShort, 
    var `face`: FaceRole, 
    var `size`: kotlin.Float, 
    var `ligatures`: kotlin.Boolean
)
 {
    companion object
}
