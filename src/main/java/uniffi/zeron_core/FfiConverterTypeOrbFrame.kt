/*
 * Moves an OrbFrame between Kotlin and a RustBuffer as one float size followed by two float
 * sequences, lines first and then dots.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeOrbFrame: FfiConverterRustBuffer<OrbFrame> {
    override fun read(buf: ByteBuffer): OrbFrame {
        return OrbFrame(
            FfiConverterFloat.read(buf),
            FfiConverterSequenceFloat.read(buf),
            FfiConverterSequenceFloat.read(buf),
        )
    }

    /**
     * The total is the float's size plus the size of each sequence, so it grows with the lengths
     * of lines and dots.
     */
    override fun allocationSize(value: OrbFrame) = (
            FfiConverterFloat.allocationSize(value.`size`) +
            FfiConverterSequenceFloat.allocationSize(value.`lines`) +
            FfiConverterSequenceFloat.allocationSize(value.`dots`)
    )

    override fun write(value: OrbFrame, buf: ByteBuffer) {
            FfiConverterFloat.write(value.`size`, buf)
            FfiConverterSequenceFloat.write(value.`lines`, buf)
            FfiConverterSequenceFloat.write(value.`dots`, buf)
    }
}
