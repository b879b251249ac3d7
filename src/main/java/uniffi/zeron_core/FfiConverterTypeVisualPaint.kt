/*
 * Encodes a VisualPaint as its text followed by its run and shape sequences, with read,
 * allocationSize and write all visiting those three fields in the same order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualPaint: FfiConverterRustBuffer<VisualPaint> {
    override fun read(buf: ByteBuffer): VisualPaint {
        return VisualPaint(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeVisualRun.read(buf),
            FfiConverterSequenceTypeVisualShape.read(buf),
        )
    }

    /**
     * The total is the sum of the nested sizes, so it grows with the length of the text and of
     * both sequences.
     */
    override fun allocationSize(value: VisualPaint): ULong {
        return (FfiConverterString.allocationSize(value.text) +
            FfiConverterSequenceTypeVisualRun.allocationSize(value.runs) +
            FfiConverterSequenceTypeVisualShape.allocationSize(value.shapes))
    }

    override fun write(value: VisualPaint, buf: ByteBuffer) {
        FfiConverterString.write(value.text, buf)
        FfiConverterSequenceTypeVisualRun.write(value.runs, buf)
        FfiConverterSequenceTypeVisualShape.write(value.shapes, buf)
    }
}
