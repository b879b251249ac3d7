package uniffi.zeron_core

// Snapshot of the visible terminal viewport. `above` is the extra row drawn
// while the view is scrolled away from the live edge, with `scrollFrac` as
// its partial offset; `cursor` is null when no cursor is shown.
data class TerminalFrame(
    var `revision`: kotlin.ULong, 
    var `cols`: kotlin.UShort, 
    var `rows`: kotlin.UShort, 
    var `lines`: List<TerminalLine>, 
    var `above`: TerminalLine?, 
    var `scrollFrac`: kotlin.Float, 
    var `cursor`: TerminalCursor?, 
    // Whether the cursor should blink in this frame.
    var `cursorBlinks`: kotlin.Boolean, 
    // Scrollback rows the viewport is above the live bottom (0 = at live).
    var `displayOffset`: kotlin.UInt, 
    // Scrollback lines available above the viewport.
    var `history`: kotlin.UInt, 
    // Window title set by the running app, or null if none is set.
    var `title`: kotlin.String?, 
    // True while the app is on the alternate screen.
    var `altScreen`: kotlin.Boolean, 
    // True when the app requests mouse events.
    var `mouse`: kotlin.Boolean, 
    // High-level lifecycle for the renderer.
    var `phase`: TerminalPhase, 
    var `direct`: kotlin.Boolean
) {
    /**
     * As a data class, equality covers every field, so frames with the same content but different
     * revision values are unequal. The empty companion object lets extension functions be called
     * on TerminalFrame itself.
     */
    companion object
}
