/*
 * A mutable value record for one span of text: its col and cells counts, fg and bg values as
 * unsigned ints, and boolean style flags.
 */
package uniffi.zeron_core

data class TerminalRun (
    var `col`: kotlin.UShort, 
    var `cells`: kotlin.UShort, 
    var `text`: kotlin.String, 
    var `fg`: kotlin.UInt, 
    var `bg`: kotlin.UInt, 
    var `bold`: kotlin.Boolean, 
    var `italic`: kotlin.Boolean, 
    var `underline`: kotlin.Boolean, 
    var `wide`: kotlin.Boolean, 
    var `selected`: kotlin.Boolean, 
    var `predicted`: kotlin.Boolean
) {
    companion object
}
