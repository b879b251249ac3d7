/*
 * Lists four connectivity states: disabled, offline, reconnecting and connected.
 */
package uniffi.zeron_core

enum class ConnectivityState {
    
    DISABLED,
    OFFLINE,
    RECONNECTING,
    CONNECTED;
    companion object
}
