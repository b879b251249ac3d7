/*
 * Holds three mutable Boolean push preference flags; equality and copy cover all three.
 */
package uniffi.zeron_core

data class PushPrefs (
    var done: Boolean, 
    var input: Boolean, 
    var failed: Boolean
) {
    companion object
}
