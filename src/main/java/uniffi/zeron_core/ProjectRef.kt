/*
 * Mutable data class holding a string id, a name and an unsigned colour index.
 */
package uniffi.zeron_core

data class ProjectRef (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `colorIndex`: kotlin.UInt
) {
    

    companion object
}
