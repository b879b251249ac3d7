package uniffi.zeron_core

/** Everything a client supplies at construction. */
data class CoreConfig (
    /** Edge server URL. */
    var `edgeUrl`: kotlin.String, 
    /**
     * This client's app-private writable directory.
     */
    var `dataDir`: kotlin.String, 
    /**
     * This client's device id.
     */
    var `deviceId`: kotlin.String, 
    /** Human-readable device name. */
    var `deviceName`: kotlin.String, 
    /** Platform tag. */
    var `platform`: kotlin.String, 
    /** The client build's version string. */
    var `appVersion`: kotlin.String, 

) {
    /**
     * The fields are var, so a shared instance can be changed in place; copy() gives a separate
     * one.
     */
    companion object
}
