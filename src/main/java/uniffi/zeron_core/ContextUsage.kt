/*
 * Holds a token count and a window size, each nullable so that either may be absent.
 */
package uniffi.zeron_core

data class ContextUsage (
    var `tokens`: kotlin.ULong?, 
    var `window`: kotlin.ULong?
) {
    companion object
}
