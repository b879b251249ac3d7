/*
 * Carries a GitHub connection state string, with nullable account and error text.
 */
package uniffi.zeron_core

data class GithubConnectInfo (
    var `state`: kotlin.String, 
    var `account`: kotlin.String?, 
    var `error`: kotlin.String?
) {
    companion object
}
