/*
 * Calls a visual session can receive; VisualSession implements each one through its counted native
 * handle, so calling after destroy throws IllegalStateException.
 */
package uniffi.zeron_core

interface VisualSessionInterface {
    
    fun `activate`(`control`: kotlin.ULong)
    
    fun `attach`(`listener`: VisualListener, `dark`: kotlin.Boolean, `reduceMotion`: kotlin.Boolean)
    
    fun `detach`()
    
    fun `pointer`(`surface`: kotlin.ULong, `phase`: PointerPhase, `x`: kotlin.Float, `y`: kotlin.Float)
    
    fun `setAppearance`(`dark`: kotlin.Boolean)
    
    fun `slide`(`control`: kotlin.ULong, `fraction`: kotlin.Float)
    
    /**
     * The only member that returns a value.
     */
    fun `title`(): kotlin.String
    
    companion object
}
