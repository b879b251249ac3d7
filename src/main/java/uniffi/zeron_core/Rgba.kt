/*
 * Mutable four-channel Float colour record, compared and copied by value.
 */
package uniffi.zeron_core

data class Rgba(
    var `r`: kotlin.Float, 
    var `g`: kotlin.Float, 
    var `b`: kotlin.Float, 
    var `a`: kotlin.Float
) {
    companion object
}
