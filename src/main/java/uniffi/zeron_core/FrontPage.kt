package uniffi.zeron_core

/**
 * Pinned sessions, sections and recent sessions of the front page. Fields are in wire order.
 */
data class FrontPage(
    var `pinned`: List<SessionRow>,
    var `sections`: List<SectionView>,
    var `recent`: List<SessionRow>,
) {
    companion object
}
