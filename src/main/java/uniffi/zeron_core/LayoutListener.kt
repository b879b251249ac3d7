package uniffi.zeron_core

/**
 * Told when a new layout frame of a TranscriptView is ready, with its revision.
 */
interface LayoutListener {
    
    fun `frameReady`(`revision`: kotlin.ULong)
    
    companion object
}
