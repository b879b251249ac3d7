package sh.zeron.android.core

import uniffi.zeron_core.FaceRole
import uniffi.zeron_core.PlatformMeasurer

/** Measures text for the core's layout with the same paints the app draws with ([Fonts.paint]). */
class AndroidMeasurer : PlatformMeasurer {
    private val paints = HashMap<Triple<FaceRole, Float, Boolean>, android.graphics.Paint>()

    // The core may measure from several threads; a paint is reused per face, size and ligature
    // setting, and one measurement runs at a time.
    @Synchronized
    override fun measure(face: FaceRole, size: Float, ligatures: Boolean, text: String): Float =
        paint(face, size, ligatures).measureText(text)

    /** The advance of each character (code point) of [text], as the core counts characters. */
    @Synchronized
    override fun measureRun(face: FaceRole, size: Float, ligatures: Boolean, text: String): List<Float> {
        // Paint gives one width per UTF-16 unit, the low half of a surrogate pair getting 0.
        val units = FloatArray(text.length)
        paint(face, size, ligatures).getTextWidths(text, units)
        val advances = ArrayList<Float>(text.length)
        var i = 0
        while (i < text.length) {
            val next = i + Character.charCount(text.codePointAt(i))
            advances.add((i until next).sumOf { units[it].toDouble() }.toFloat())
            i = next
        }
        return advances
    }

    private fun paint(face: FaceRole, size: Float, ligatures: Boolean) =
        paints.getOrPut(Triple(face, size, ligatures)) { Fonts.paint(face, size, ligatures) }
}
