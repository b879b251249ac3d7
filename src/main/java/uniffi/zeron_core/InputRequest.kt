package uniffi.zeron_core

/** An agent user input request awaiting the user's answers. */
data class InputRequest(
    /** Owning entry. */
    var entryId: String,
    /** Correlates answers on submit. */
    var requestId: String,
    var questions: List<UserInputQuestion>,
) {
    /**
     * Empty; extensions can still be declared on InputRequest.Companion.
     */
    companion object {
    }
}
