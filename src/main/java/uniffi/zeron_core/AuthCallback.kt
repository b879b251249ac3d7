package uniffi.zeron_core

/**
 * Parsed auth callback: either a one-time `code` (+ the echoed `state`) or an `error`
 * with an optional description.
 */
sealed class AuthCallback {
    /**
     * Code and Error are the only cases, so a when over AuthCallback needs no else branch.
     */
    data class Code(val code: String, val state: String?) : AuthCallback() {
        companion object
    }
    data class Error(val error: String, val description: String?) : AuthCallback() {
        companion object
    }

    companion object
}
