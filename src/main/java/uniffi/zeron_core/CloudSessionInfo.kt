/*
 * Mutable record linking a chat to a cloud device, with state text and optional repo and error.
 */
package uniffi.zeron_core

data class CloudSessionInfo (
    var chatId: kotlin.String, 
    var deviceId: kotlin.String, 
    var state: kotlin.String, 
    var repo: kotlin.String?, 
    var error: kotlin.String?
) {
    companion object
}
