package uniffi.zeron_core

/**
 * Nothing here ties the fields together, so connected and degraded may both be true.
 */
data class RoomState(
    /**
     * Live room connectedness.
     */
    var `connected`: kotlin.Boolean, 
    /**
     * Time of the next retry in milliseconds, or null when none is scheduled.
     */
    var `retryAtMs`: kotlin.Long?, 
    /**
     * True when the room is in the degraded state.
     */
    var `degraded`: kotlin.Boolean
) {
    companion object
}
