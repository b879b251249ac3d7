package uniffi.zeron_core

/**
 * Host + composer controls, per-chat.
 */
data class ComposerState (
    /**
     * Chat that grounded this composer snapshot.
     */
    var `chatId`: kotlin.String, 
    /**
     * Runtime revision count.
     */
    var `revision`: kotlin.ULong, 
    /**
     * Resolved chat display title.
     */
    var `title`: kotlin.String, 
    /**
     * Host discovery/status.
     */
    var `host`: HostInfo, 
    /**
     * Latest-turn liveness.
     */
    var `live`: LiveStatus, 
    /**
     * Queue of the chat.
     */
    var `queue`: kotlin.collections.List<QueueItem>, 
    /**
     * Outbound rows that have not reached the runtime turn.
     */
    var `pendingSends`: kotlin.collections.List<PendingSend>, 
    /**
     * Send-path notice while a turn starts.
     */
    var `sendState`: SendState?, 
    /**
     * Delivery-ack persistence is degraded for at least one outbound row.
     */
    var `deliveryDegraded`: kotlin.Boolean, 
    /**
     * Relay/room state.
     */
    var `room`: RoomState, 
    /**
     * Snapshot transfer progress.
     */
    var `transferProgress`: kotlin.Double?, 
    /**
     * One outstanding input request.
     */
    var `openInput`: InputRequest?, 
    /**
     * Last queue rejection.
     */
    var `queueError`: kotlin.String?, 
    /**
     * Message id of the latest accepted local action.
     */
    var `lastSubmittedMessageId`: kotlin.String?, 
    /**
     * Latest known context usage, when available.
     */
    var `contextUsage`: ContextUsage?
) {
    
    
    /**
     * The empty companion object gives callers somewhere to attach extension functions. This is a
     * data class, so equality covers every field, and lists are compared by their contents. Two
     * snapshots of the same chat that differ only in revision or pendingSends are therefore
     * unequal.
     */
    companion object
}
