/*
 * Surface gesture kinds; NONE means no gesture, beside TAP, DRAG and HORIZONTAL_DRAG.
 */
package uniffi.zeron_core

enum class SurfaceGesture {
    
    NONE,
    TAP,
    DRAG,
    HORIZONTAL_DRAG;
    companion object
}
