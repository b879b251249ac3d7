package uniffi.zeron_core

/**
 * One organization the signed-in user belongs to.
 */
data class AuthOrg(
    var id: String,
    var organizationId: String,
    var name: String
) {
    /**
     * Companion gives a receiver for extensions called on AuthOrg itself.
     */
    companion object
}
