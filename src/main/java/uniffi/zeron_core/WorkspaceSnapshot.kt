package uniffi.zeron_core

/**
 * Data-class equality compares all ten fields, not only revision, so two snapshots with equal
 * revisions but different lists are unequal.
 */
data class WorkspaceSnapshot (
    var `revision`: kotlin.ULong
    , 
    /**
     * Epoch millis at which this revision was assembled.
     */
    var `computedAtMs`: kotlin.Long
    , 
    var `pinsReady`: kotlin.Boolean
    , 
    /**
     * The client has observed a `Synced` frame at least once this
     * process. False means [`Self::front`] and [`Self::projects`] are
     * empty for lack of data, not because the account has nothing.
     */
    var `synced`: kotlin.Boolean
    , 
    var `front`: FrontPage
    , 
    var `projects`: List<ProjectView>
    , 
    var `projectless`: List<SessionRow>
    , 
    var `pullRequests`: PullRequestGroups
    , 
    var `archived`: List<SessionRow>
    , 
    /**
     * This account's own machines for the host picker.
     */
    var `devices`: List<DeviceView>
) {
    companion object
}
