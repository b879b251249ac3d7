/*
 * Two stream speeds, REALISTIC or FAST, with no other value.
 */
package uniffi.zeron_core

enum class StreamSpeed {
    
    REALISTIC,
    FAST;
    companion object
}
