package uniffi.zeron_core

/**
 * Options for a [Credentials.Demo] session.
 */
data class DemoOptions (
    var `fixture`: DemoFixture, 
    /**
     * Scripted transcript scale (see [TranscriptScale]).
     */
    var `transcriptScale`: TranscriptScale, 
    /**
     * Reveal cadence (see [StreamSpeed]).
     */
    var `streamSpeed`: StreamSpeed, 
    /**
     * Whether the scripted reply is the longer multi-block one.
     */
    var `longReply`: kotlin.Boolean
) {
    /**
     * The empty companion allows extensions on DemoOptions, and all four options stay mutable.
     */
    companion object
}
