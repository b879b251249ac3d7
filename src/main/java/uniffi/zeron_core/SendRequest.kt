package uniffi.zeron_core

/** Everything `send` needs, in one argument. */
data class SendRequest (
    var `text`: kotlin.String, 
    var `attachments`: List<OutgoingAttachment>, 
    var `worktree`: WorktreeSpec?, 
    var `busy`: BusyPolicy
) {
    /**
     * Empty companion, so extension factories can be declared on SendRequest.Companion.
     */
    companion object
}
