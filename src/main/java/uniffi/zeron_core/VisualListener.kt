package uniffi.zeron_core

/**
 * Sink for display updates and surface frames.
 */
interface VisualListener {
    
    /**
     * Receives a full display.
     */
    fun `display`(`display`: VisualDisplay)
    
    /**
     * Receives a [SurfaceFrame].
     */
    fun `frame`(`frame`: SurfaceFrame)
    
    /**
     * Empty companion exists so extensions can target VisualListener.Companion.
     */
    companion object
}
