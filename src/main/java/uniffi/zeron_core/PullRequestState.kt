/*
 * Lists the three states a pull request can be in: open, merged or closed.
 */
package uniffi.zeron_core

enum class PullRequestState {
    OPEN,
    MERGED,
    CLOSED;

    companion object
}
