/*
 * Pairs a session's access token with its refresh token; data-class equality compares both
 * strings.
 */
package uniffi.zeron_core

/** Session tokens. */
data class AuthTokens(
    var accessToken: String,
    var refreshToken: String
) {
    companion object
}
