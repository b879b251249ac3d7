package uniffi.zeron_core

/** Successful code exchange: the signed-in user and their session tokens. */
data class AuthExchange(
    var user: AuthUser,
    var tokens: AuthTokens
) {
    /**
     * Companion gives a receiver for extensions called on AuthExchange itself.
     */
    companion object
}
