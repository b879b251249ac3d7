/*
 * Text measurement supplied by the platform for a face role, size and ligature flag.
 */
package uniffi.zeron_core

interface PlatformMeasurer {
    
    fun measure(face: FaceRole, size: kotlin.Float, ligatures: kotlin.Boolean, text: kotlin.String): kotlin.Float
    
    /**
     * Returns a list of floats instead of measure's single value.
     */
    fun measureRun(face: FaceRole, size: kotlin.Float, ligatures: kotlin.Boolean, text: kotlin.String): List<kotlin.Float>
    
    companion object
}
