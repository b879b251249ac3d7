package uniffi.zeron_core

/**
 * Both callbacks carry no data, so listeners learn only that something happened.
 */
interface TerminalListener {
    // Called when the terminal content has changed.
    fun `changed`()
    // Called when the terminal bell rings.
    fun `bell`()

    companion object
}
