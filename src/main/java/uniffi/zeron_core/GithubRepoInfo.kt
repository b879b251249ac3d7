package uniffi.zeron_core

/**
 * FFI view of one accessible repository.
 */
data class GithubRepoInfo (
    var `fullName`: kotlin.String, 
    var `defaultBranch`: kotlin.String, 
    var `private`: kotlin.Boolean, 
    var `description`: kotlin.String?, 
    var `pushedAtMs`: kotlin.Long
) {
    /**
     * Kept empty so extension functions can be declared on GithubRepoInfo.Companion.
     */
    companion object
}
