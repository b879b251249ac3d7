/*
 * Encodes the two VisualShape variants as a tagged union: a 4-byte Int tag, 1 for Rect and 2 for
 * Path, followed by that variant's fields in a fixed order. read switches on the tag, while
 * allocationSize and write switch on the Kotlin subtype. The tag numbers and the field order must
 * agree across all three methods.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeVisualShape: FfiConverterRustBuffer<VisualShape> {
    override fun read(buf: ByteBuffer): VisualShape {
        // The tag is read first and decides which fields follow. Any tag other than 1 or 2 ends in
        // a RuntimeException, so no partial shape is returned.
        return when(buf.getInt()) {
            1 -> VisualShape.Rect(
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterTypeRgba.read(buf),
                )
            // A Path holds a float sequence, a closed flag, optional fill and stroke colors, a
            // line width and an optional dash, each read by its matching converter.
            2 -> VisualShape.Path(
                FfiConverterSequenceFloat.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterOptionalTypeRgba.read(buf),
                FfiConverterOptionalTypeRgba.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterOptionalFloat.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each branch starts with 4 bytes for the Int tag. A Rect with 4-byte floats takes 4 + 5*4 =
     * 24 bytes plus the Rgba size, while a Path's size varies with its point count and with which
     * optionals are set.
     */
    override fun allocationSize(value: VisualShape): ULong {
        return when(value) {
            is VisualShape.Rect -> {
                (
                    4UL
                    + FfiConverterFloat.allocationSize(value.`x`)
                    + FfiConverterFloat.allocationSize(value.`y`)
                    + FfiConverterFloat.allocationSize(value.`w`)
                    + FfiConverterFloat.allocationSize(value.`h`)
                    + FfiConverterFloat.allocationSize(value.`radius`)
                    + FfiConverterTypeRgba.allocationSize(value.`color`)
                )
            }
            is VisualShape.Path -> {
                (
                    4UL
                    + FfiConverterSequenceFloat.allocationSize(value.`points`)
                    + FfiConverterBoolean.allocationSize(value.`closed`)
                    + FfiConverterOptionalTypeRgba.allocationSize(value.`fill`)
                    + FfiConverterOptionalTypeRgba.allocationSize(value.`stroke`)
                    + FfiConverterFloat.allocationSize(value.`lineWidth`)
                    + FfiConverterOptionalFloat.allocationSize(value.`dash`)
                )
            }
        }
    }

    override fun write(value: VisualShape, buf: ByteBuffer) {
        when(value) {
            is VisualShape.Rect -> {
                // The tag is written before the fields so that read can pick the variant, and
                // these numbers must equal the ones read checks.
                buf.putInt(1)
                FfiConverterFloat.write(value.`x`, buf)
                FfiConverterFloat.write(value.`y`, buf)
                FfiConverterFloat.write(value.`w`, buf)
                FfiConverterFloat.write(value.`h`, buf)
                FfiConverterFloat.write(value.`radius`, buf)
                FfiConverterTypeRgba.write(value.`color`, buf)
            }
            is VisualShape.Path -> {
                buf.putInt(2)
                FfiConverterSequenceFloat.write(value.`points`, buf)
                FfiConverterBoolean.write(value.`closed`, buf)
                FfiConverterOptionalTypeRgba.write(value.`fill`, buf)
                FfiConverterOptionalTypeRgba.write(value.`stroke`, buf)
                FfiConverterFloat.write(value.`lineWidth`, buf)
                FfiConverterOptionalFloat.write(value.`dash`, buf)
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
