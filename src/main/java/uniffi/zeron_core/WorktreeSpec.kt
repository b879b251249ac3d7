package uniffi.zeron_core

/**
 * Create-worktree request. `base` is required.
 */
data class WorktreeSpec (
    var `repoPath`: kotlin.String
    , 
    var `base`: kotlin.String
    , 
    var `spaceId`: kotlin.String?
) {
    /**
     * Empty, but it lets extension functions be declared on WorktreeSpec.Companion.
     */
    companion object
}
