package uniffi.zeron_core

/**
 * At-a-glance state of a chat session.
 */
public enum class ChatIndicator {
    
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal-based
     * comparisons.
     */
    WORKING,
    AWAITING_INPUT,
    ERRORED,
    COMPLETED,
    IDLE;
    companion object
}
