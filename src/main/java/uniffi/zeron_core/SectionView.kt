package uniffi.zeron_core

/** A section with the sessions sorted into it. */
data class SectionView (
    var `id`: kotlin.String, 
    var `name`: kotlin.String, 
    var `collapsed`: kotlin.Boolean, 
    var `sessions`: List<SessionRow>
) {
    /**
     * Empty companion gives SectionView.Companion a target for extension functions.
     */
    companion object
}
