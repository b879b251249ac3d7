package sh.zeron.android.core

import uniffi.zeron_core.TextSystem

/**
 * One TextSystem per process, built lazily from Fonts.faceData and the
 * Android measurer.
 */
object TextEngine {
    /**
     * Built on first access; lazy's default lock makes concurrent first use build it once.
     */
    val shared: TextSystem by lazy { TextSystem(Fonts.faceData, AndroidMeasurer()) }
}
