package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * Encodes WidgetKind as a 4-byte variant tag, written by putInt, followed by that variant's
 * fields. read, write and allocationSize must agree on tag numbers and field order, and all three
 * must match the layout the Rust side uses.
 */
public object FfiConverterTypeWidgetKind: FfiConverterRustBuffer<WidgetKind> {
    override fun read(buf: ByteBuffer): WidgetKind {
        // Tags start at 1, not 0. A tag outside 1..15 reaches the else branch and throws, so a
        // variant known to only one side fails here at runtime.
        return when(buf.getInt()) {
            1 -> WidgetKind.CopyCode
            2 -> WidgetKind.Disclosure(
                FfiConverterBoolean.read(buf),
                )
            // Kotlin evaluates arguments left to right, so the first boolean read fills the
            // parameter that write emits as running, and the second fills failed. Swapping one
            // side alone would silently exchange the two flags.
            3 -> WidgetKind.ToolStatus(
                FfiConverterBoolean.read(buf),
                FfiConverterBoolean.read(buf),
                )
            4 -> WidgetKind.Image(
                FfiConverterString.read(buf),
                )
            // sinceMs is optional, so its encoded length depends on whether a value is present.
            // streaming always comes after it.
            5 -> WidgetKind.Working(
                FfiConverterOptionalLong.read(buf),
                FfiConverterBoolean.read(buf),
                )
            6 -> WidgetKind.Spinner
            7 -> WidgetKind.Detail(
                FfiConverterString.read(buf),
                )
            8 -> WidgetKind.Icon(
                FfiConverterString.read(buf),
                FfiConverterTypeColorRole.read(buf),
                )
            9 -> WidgetKind.Chevron(
                FfiConverterBoolean.read(buf),
                )
            // The four floats come first, in the order trunkX, bend, branchEnd, rowMid, followed
            // by tops and heights. Nothing here checks that the two sequences have equal length.
            10 -> WidgetKind.ToolRail(
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterFloat.read(buf),
                FfiConverterSequenceFloat.read(buf),
                FfiConverterSequenceFloat.read(buf),
                )
            11 -> WidgetKind.ToolToggle(
                FfiConverterULong.read(buf),
                FfiConverterBoolean.read(buf),
                )
            12 -> WidgetKind.Shimmer
            13 -> WidgetKind.Visual(
                FfiConverterString.read(buf),
                )
            14 -> WidgetKind.Action(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // docId may be absent. title, running and failed follow it in that order, matching
            // write.
            15 -> WidgetKind.Subagent(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterBoolean.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Must equal the exact byte count write produces for the same value, so a buffer sized from it
     * neither overflows nor leaves trailing bytes. CopyCode, Spinner and Shimmer carry no fields,
     * so each is just the 4-byte tag.
     */
    override fun allocationSize(value: WidgetKind): ULong {
        // This when has no else branch, so adding a WidgetKind variant breaks compilation here
        // until it is sized. read gets no such check.
        return when(value) {
            is WidgetKind.CopyCode -> 4UL
            is WidgetKind.Disclosure -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterBoolean.allocationSize(value.expanded)
                )
            }
            is WidgetKind.ToolStatus -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterBoolean.allocationSize(value.running)
                    + FfiConverterBoolean.allocationSize(value.failed)
                )
            }
            is WidgetKind.Image -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.reference)
                )
            }
            is WidgetKind.Working -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterOptionalLong.allocationSize(value.sinceMs)
                    + FfiConverterBoolean.allocationSize(value.streaming)
                )
            }
            is WidgetKind.Spinner -> 4UL
            is WidgetKind.Detail -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.title)
                )
            }
            is WidgetKind.Icon -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.name)
                    + FfiConverterTypeColorRole.allocationSize(value.color)
                )
            }
            is WidgetKind.Chevron -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterBoolean.allocationSize(value.expanded)
                )
            }
            is WidgetKind.ToolRail -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterFloat.allocationSize(value.trunkX)
                    + FfiConverterFloat.allocationSize(value.bend)
                    + FfiConverterFloat.allocationSize(value.branchEnd)
                    + FfiConverterFloat.allocationSize(value.rowMid)
                    + FfiConverterSequenceFloat.allocationSize(value.tops)
                    + FfiConverterSequenceFloat.allocationSize(value.heights)
                )
            }
            is WidgetKind.ToolToggle -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterULong.allocationSize(value.detail)
                    + FfiConverterBoolean.allocationSize(value.open)
                )
            }
            is WidgetKind.Shimmer -> 4UL
            is WidgetKind.Visual -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.id)
                )
            }
            is WidgetKind.Action -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.action)
                    + FfiConverterString.allocationSize(value.label)
                )
            }
            is WidgetKind.Subagent -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterOptionalString.allocationSize(value.docId)
                    + FfiConverterString.allocationSize(value.title)
                    + FfiConverterBoolean.allocationSize(value.running)
                    + FfiConverterBoolean.allocationSize(value.failed)
                )
            }
        }
    }

    override fun write(value: WidgetKind, buf: ByteBuffer) {
        when(value) {
            is WidgetKind.CopyCode -> {
                // Each tag written here must map back to the same variant in read. For example,
                // ToolRail is 10 in both places.
                buf.putInt(1)
                Unit
            }
            is WidgetKind.Disclosure -> {
                buf.putInt(2)
                FfiConverterBoolean.write(value.expanded, buf)
                Unit
            }
            is WidgetKind.ToolStatus -> {
                buf.putInt(3)
                FfiConverterBoolean.write(value.running, buf)
                FfiConverterBoolean.write(value.failed, buf)
                Unit
            }
            is WidgetKind.Image -> {
                buf.putInt(4)
                FfiConverterString.write(value.reference, buf)
                Unit
            }
            is WidgetKind.Working -> {
                buf.putInt(5)
                FfiConverterOptionalLong.write(value.sinceMs, buf)
                FfiConverterBoolean.write(value.streaming, buf)
                Unit
            }
            is WidgetKind.Spinner -> {
                buf.putInt(6)
                Unit
            }
            is WidgetKind.Detail -> {
                buf.putInt(7)
                FfiConverterString.write(value.title, buf)
                Unit
            }
            is WidgetKind.Icon -> {
                buf.putInt(8)
                FfiConverterString.write(value.name, buf)
                FfiConverterTypeColorRole.write(value.color, buf)
                Unit
            }
            is WidgetKind.Chevron -> {
                buf.putInt(9)
                FfiConverterBoolean.write(value.expanded, buf)
                Unit
            }
            is WidgetKind.ToolRail -> {
                buf.putInt(10)
                FfiConverterFloat.write(value.trunkX, buf)
                FfiConverterFloat.write(value.bend, buf)
                FfiConverterFloat.write(value.branchEnd, buf)
                FfiConverterFloat.write(value.rowMid, buf)
                FfiConverterSequenceFloat.write(value.tops, buf)
                FfiConverterSequenceFloat.write(value.heights, buf)
                Unit
            }
            is WidgetKind.ToolToggle -> {
                buf.putInt(11)
                FfiConverterULong.write(value.detail, buf)
                FfiConverterBoolean.write(value.open, buf)
                Unit
            }
            is WidgetKind.Shimmer -> {
                buf.putInt(12)
                Unit
            }
            is WidgetKind.Visual -> {
                buf.putInt(13)
                FfiConverterString.write(value.id, buf)
                Unit
            }
            is WidgetKind.Action -> {
                buf.putInt(14)
                FfiConverterString.write(value.action, buf)
                FfiConverterString.write(value.label, buf)
                Unit
            }
            is WidgetKind.Subagent -> {
                buf.putInt(15)
                FfiConverterOptionalString.write(value.docId, buf)
                FfiConverterString.write(value.title, buf)
                FfiConverterBoolean.write(value.running, buf)
                FfiConverterBoolean.write(value.failed, buf)
                Unit
            }
        }
    }
}
