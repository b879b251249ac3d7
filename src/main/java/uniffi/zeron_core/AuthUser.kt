/*
 * Identifies the signed-in user by a required id; email and both name parts may be null.
 */
package uniffi.zeron_core

/** The signed-in user. */
data class AuthUser(
    var id: String,
    var email: String?,
    var firstName: String?,
    var lastName: String?
) {
    companion object
}
