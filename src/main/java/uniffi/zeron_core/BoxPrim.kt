/*
 * Drawable box: position, size, corner radius, BoxStyle and ColorRole, plus optional scroller and
 * start values.
 */
package uniffi.zeron_core

data class BoxPrim (
    var `x`: Float, 
    var `y`: Float, 
    var `w`: Float, 
    var `h`: Float, 
    var `radius`: Float, 
    var `style`: BoxStyle, 
    var `color`: ColorRole, 
    var `scroller`: kotlin.UInt?, 
    var `start`: kotlin.UInt?
) {
    companion object
}
