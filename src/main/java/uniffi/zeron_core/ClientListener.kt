package uniffi.zeron_core

/**
 * Receives the core's events; the app implements it and hands it to the CoreClient constructor.
 */
interface ClientListener {
    
    fun `onEvent`(`event`: ClientEvent)
    
    companion object
}
