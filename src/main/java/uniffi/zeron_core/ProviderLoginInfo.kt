/*
 * Pairs a login id with a URL as a mutable data class.
 */
package uniffi.zeron_core

data class ProviderLoginInfo (
    var loginId: kotlin.String, 
    var url: kotlin.String
) {
    companion object
}
