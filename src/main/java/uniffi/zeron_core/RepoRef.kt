/*
 * Mutable value record of a repository name, a current flag and a nullable worktree path.
 */
package uniffi.zeron_core

data class RepoRef(
    var `name`: kotlin.String, 
    var `current`: kotlin.Boolean, 
    var `worktreePath`: kotlin.String?
) {
    companion object
}
