package uniffi.zeron_core

/**
 * One open session — its transcript plus its send queue.
 */
interface SessionHandleInterface {
    
    /**
     * Begin editing a queued entry.
     */
    suspend fun `beginQueuedEdit`(`id`: kotlin.String, `instanceId`: kotlin.String): QueueEditStart
    
    /**
     * The canonical chat this handle presents.
     */
    fun `chatId`(): kotlin.String
    
    /**
     * Dismiss the queue-error banner.
     */
    fun `clearQueueError`(): kotlin.Unit
    
    /**
     * The composer state the input bar renders from.
     */
    fun `composer`(): ComposerState
    
    /**
     * Dispatch an explicit **Send Now** to its own turn.
     */
    suspend fun `deliverQueuedNow`(`id`: kotlin.String): kotlin.Boolean
    
    /**
     * Append a plain text entry.
     */
    fun `enqueue`(`text`: kotlin.String, `attachments`: List<kotlin.String>, `holdForTurnEnd`: kotlin.Boolean): kotlin.String
    
    /**
     * Finish an edit of a queued entry with the given action and text.
     */
    suspend fun `finishQueuedEdit`(`lease`: QueueEditLease, `action`: QueueEditAction, `text`: kotlin.String?): QueueEditFinish
    
    /**
     * Interrupt the running turn.
     */
    fun `interrupt`(): kotlin.Unit
    
    /**
     * Mark the session as seen.
     */
    fun `markSeen`(): kotlin.Unit
    
    /**
     * The full user-entry text of one transcript entry.
     */
    fun `messageText`(`entryId`: kotlin.String): kotlin.String?
    
    /**
     * Move a queued entry to position `to`.
     */
    fun `moveQueued`(`id`: kotlin.String, `to`: kotlin.UInt): kotlin.Boolean
    
    /**
     * Move an entry relative to its canonical queue order by `delta` rows —
     * `+` moves one rendered row down, `-` moves one rendered row up.
     */
    fun `moveQueuedBy`(`id`: kotlin.String, `delta`: kotlin.Int): kotlin.Boolean
    
    /**
     * Remove a pending entry.
     */
    suspend fun `removeQueued`(`id`: kotlin.String): kotlin.Boolean
    
    /**
     * Renew an edit lease.
     */
    suspend fun `renewQueuedEdit`(`lease`: QueueEditLease): kotlin.Boolean
    
    /**
     * Reply to a pending structured question.
     */
    fun `respondInput`(`requestId`: kotlin.String, `answers`: List<UserInputAnswer>): kotlin.Unit
    
    /**
     * Retry a failed delivery.
     */
    fun `retryDelivery`(): kotlin.Unit
    
    /**
     * Send a message.
     */
    fun `send`(`request`: SendRequest): SendOutcome
    
    /**
     * Dispatch an explicit **Send Now** to its own turn.
     */
    suspend fun `sendQueuedNow`(`id`: kotlin.String): kotlin.Boolean
    
    /**
     * Foreground/background visibility edge.
     */
    fun `setViewAttached`(`attached`: kotlin.Boolean): kotlin.Unit
    
    /**
     * The sub-agent rows for the composer's agent surface.
     */
    fun `subagents`(): List<SubagentRow>
    
    /**
     * The catch-up truth for the caught-up / Jump-to-latest edge.
     */
    fun `transcriptStatus`(): TranscriptStatus
    

    
    /**
     * Empty companion, so helpers for this interface can be added as extensions on
     * SessionHandleInterface.Companion.
     */
    companion object
}
