/*
 * Encodes each ControlKind variant as a 4-byte tag followed by that variant's fields in a fixed
 * order. read decodes the tag and rebuilds the variant. allocationSize adds the tag to each
 * field's size so a buffer can be sized before write fills it. write emits the same tag and
 * fields. All three methods must agree on tags and field order, or every field after a mismatch is
 * decoded wrongly.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeControlKind : FfiConverterRustBuffer<ControlKind> {
    override fun read(buf: ByteBuffer): ControlKind {
        // Any unknown tag, including 0, throws instead of falling back to a default variant.
        return when(buf.getInt()) {
            1 -> ControlKind.Button(
                FfiConverterBoolean.read(buf),
                )
            2 -> ControlKind.Tab(
                FfiConverterBoolean.read(buf),
                )
            3 -> ControlKind.Toggle(
                FfiConverterBoolean.read(buf),
                )
            // Slider takes four doubles (value, min, max, step), then three floats (fraction,
            // trackX, trackW), then the shown string, in exactly the order write emits them.
            4 -> ControlKind.Slider(
                FfiConverterDouble.read(buf),
                FfiConverterDouble.read(buf),
                FfiConverterDouble.read(buf),
                FfiConverterDouble.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterString.read(buf),
                )
            5 -> ControlKind.Link(
                FfiConverterString.read(buf),
                )
            // Tap carries no fields, so only its tag is consumed.
            6 -> ControlKind.Tap
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each branch counts 4 bytes for the tag plus its fields, so a Button is 4 plus one boolean's
     * size and Tap is 4 alone.
     */
    override fun allocationSize(value: ControlKind) = when(value) {
        is ControlKind.Button -> {
            (
                    4UL
                            + FfiConverterBoolean.allocationSize(value.primary)
                    )
        }
        is ControlKind.Tab -> {
            (
                    4UL
                            + FfiConverterBoolean.allocationSize(value.selected)
                    )
        }
        is ControlKind.Toggle -> {
            (
                    4UL
                            + FfiConverterBoolean.allocationSize(value.on)
                    )
        }
        is ControlKind.Slider -> {
            (
                    4UL
                            + FfiConverterDouble.allocationSize(value.value)
                            + FfiConverterDouble.allocationSize(value.min)
                            + FfiConverterDouble.allocationSize(value.max)
                            + FfiConverterDouble.allocationSize(value.step)
                            + FfiConverterFloat.allocationSize(value.fraction)
                            + FfiConverterFloat.allocationSize(value.trackX)
                            + FfiConverterFloat.allocationSize(value.trackW)
                            + FfiConverterString.allocationSize(value.shown)
                    )
        }
        is ControlKind.Link -> {
            (
                    4UL
                            + FfiConverterString.allocationSize(value.url)
                    )
        }
        is ControlKind.Tap -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                    )
        }
    }

    /**
     * Tags here must mirror read: Button 1, Tab 2, Toggle 3, Slider 4, Link 5, Tap 6.
     */
    override fun write(value: ControlKind, buf: ByteBuffer) {
        when(value) {
            is ControlKind.Button -> {
                buf.putInt(1)
                FfiConverterBoolean.write(value.primary, buf)
                Unit
            }
            is ControlKind.Tab -> {
                buf.putInt(2)
                FfiConverterBoolean.write(value.selected, buf)
                Unit
            }
            is ControlKind.Toggle -> {
                buf.putInt(3)
                FfiConverterBoolean.write(value.on, buf)
                Unit
            }
            is ControlKind.Slider -> {
                // Slider fields are written in the order read expects, and reordering them would
                // break decoding of every later field.
                buf.putInt(4)
                FfiConverterDouble.write(value.value, buf)
                FfiConverterDouble.write(value.min, buf)
                FfiConverterDouble.write(value.max, buf)
                FfiConverterDouble.write(value.step, buf)
                FfiConverterFloat.write(value.fraction, buf)
                FfiConverterFloat.write(value.trackX, buf)
                FfiConverterFloat.write(value.trackW, buf)
                FfiConverterString.write(value.shown, buf)
                Unit
            }
            is ControlKind.Link -> {
                buf.putInt(5)
                FfiConverterString.write(value.url, buf)
                Unit
            }
            is ControlKind.Tap -> {
                // Only the tag is written for Tap, which matches its 4-byte allocation.
                buf.putInt(6)
                Unit
            }
        }
    }
}
