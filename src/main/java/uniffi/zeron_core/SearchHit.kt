package uniffi.zeron_core

/** One result of a session search. `field` says why it matched. */
data class SearchHit (
    var `session`: SessionRow, 
    var `score`: kotlin.UInt, 
    var `field`: SearchField
) {
    /**
     * Empty companion, so extension functions can be declared on SearchHit.Companion.
     */
    companion object
}
