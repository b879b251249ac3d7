/*
 * Holds an outgoing attachment's name, MIME type and raw bytes.
 */
package uniffi.zeron_core

data class OutgoingAttachment (
    var name: kotlin.String, 
    var mimeType: kotlin.String, 
    var `data`: kotlin.ByteArray
) {
    
    companion object
}
