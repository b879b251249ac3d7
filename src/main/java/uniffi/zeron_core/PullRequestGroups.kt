package uniffi.zeron_core

/** All PR sessions for a project, grouped by state. */
data class PullRequestGroups (
    var open: List<SessionRow>, 
    var merged: List<SessionRow>, 
    var closed: List<SessionRow>
) {
    /**
     * The empty companion lets extensions be called as PullRequestGroups members.
     */
    companion object
}
