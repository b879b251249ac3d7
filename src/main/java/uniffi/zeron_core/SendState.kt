package uniffi.zeron_core

/** Whether a message is still on its way to the agent. */
enum class SendState {
    
    SENDING,
    
    QUEUED,
    
    FAILED;
    /**
     * Declared order fixes ordinal and compareTo: SENDING < QUEUED < FAILED.
     */
    companion object
}
