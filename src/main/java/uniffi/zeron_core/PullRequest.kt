package uniffi.zeron_core

/** A pull request in a project repo. */
data class PullRequest (
    var provider: kotlin.String, 
    var number: kotlin.ULong, 
    var title: kotlin.String, 
    var url: kotlin.String, 
    var state: PullRequestState, 
    var baseRef: kotlin.String, 
    var headRef: kotlin.String
) {
    /**
     * The empty companion lets extensions be called as PullRequest members.
     */
    companion object
}
