/*
 * Holds a message's plain text together with its list of images.
 */
package uniffi.zeron_core

data class ParsedUserMessage (
    var text: kotlin.String, 
    var images: List<UserImage>
) {
    
    companion object
}
