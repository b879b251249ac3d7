package uniffi.zeron_core

/**
 * Whether a chat is working, streaming or interruptible right now. Fields are in wire order.
 */
data class LiveStatus(
    var `indicator`: ChatIndicator,
    var `turnRunning`: kotlin.Boolean,
    var `workingSinceMs`: kotlin.Long?,
    var `streaming`: kotlin.Boolean,
    var `canInterrupt`: kotlin.Boolean,
) {
    companion object
}
