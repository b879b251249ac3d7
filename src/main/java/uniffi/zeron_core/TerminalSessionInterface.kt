/*
 * Declares the operations on one terminal session. Callers read its frame, text, title, phase and
 * revision, and send keys, typed text, pastes and wheel scrolls. They manage a selection by row
 * and column, and can resize, focus, switch the dark setting, detach or end the session.
 */
package uniffi.zeron_core

/**
 * A terminal attached through the core: input, selection, frames and its phase.
 */
interface TerminalSessionInterface {
    
    fun `frame`(): TerminalFrame
    
    fun `clearSelection`()
    
    fun `click`(`row`: kotlin.UShort, `col`: kotlin.UShort): kotlin.Boolean
    
    fun `end`()
    
    fun `detach`()
    
    fun `extendSelection`(`row`: kotlin.UShort, `col`: kotlin.UShort)
    
    fun `info`(): TerminalRef
    
    fun `isDirect`(): kotlin.Boolean
    
    fun `paste`(`text`: kotlin.String)
    
    fun `phase`(): TerminalPhase
    
    fun `press`(`key`: TerminalKey, `modifiers`: KeyModifiers)
    
    /**
     * Takes cols before rows, while click, extendSelection, select and wheel take row before col.
     */
    fun `resize`(`cols`: kotlin.UShort, `rows`: kotlin.UShort)
    
    fun `revision`(): kotlin.ULong
    
    fun `scrollToPosition`(`back`: kotlin.Float)
    
    fun `select`(`row`: kotlin.UShort, `col`: kotlin.UShort, `word`: kotlin.Boolean)
    
    fun `selection`(): TerminalSelection?
    
    fun `setDark`(`dark`: kotlin.Boolean)
    
    fun `setFocused`(`focused`: kotlin.Boolean)
    
    fun `text`(`all`: kotlin.Boolean): kotlin.String
    
    fun `title`(): kotlin.String?
    
    fun `typeText`(`text`: kotlin.String, `modifiers`: KeyModifiers)
    
    fun `wheel`(`rows`: kotlin.Float, `row`: kotlin.UShort, `col`: kotlin.UShort): kotlin.Boolean
    
    companion object
}
