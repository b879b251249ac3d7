package uniffi.zeron_core

/**
 * How long the demo transcripts are: three fixed sizes, or a given number of turns.
 */
sealed class TranscriptScale {
    
    object Normal : TranscriptScale()
    
    object Big : TranscriptScale()
    
    object Huge : TranscriptScale()
    
    data class Turns(
        val `count`: kotlin.UInt,
    ) : TranscriptScale() {
        companion object
    }
    
    companion object
}
