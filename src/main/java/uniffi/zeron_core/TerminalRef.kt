/*
 * A mutable value record pairing a terminal id with device, cwd, shell and a hostReplies flag.
 */
package uniffi.zeron_core

data class TerminalRef (
    var `id`: kotlin.String, 
    var `deviceId`: kotlin.String, 
    var `cwd`: kotlin.String, 
    var `shell`: kotlin.String, 
    var `hostReplies`: kotlin.Boolean
) {
    companion object
}
