package uniffi.zeron_core

// A single snapshotted row, stored as a list of `TerminalRun`s.
data class TerminalLine (
    var `runs`: List<TerminalRun>
) {
    /**
     * Equality of lines compares their runs lists element by element, in order.
     */
    companion object
}
