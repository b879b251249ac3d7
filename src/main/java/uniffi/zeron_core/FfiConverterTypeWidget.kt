/*
 * Serializes a Widget to and from a byte buffer as an untagged sequence of fields: id, kind, the
 * four floats x, y, w and h, then the optional payload and scroller. Each field goes through its
 * own converter, and allocationSize adds their sizes so the buffer can be sized before write.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeWidget: FfiConverterRustBuffer<Widget> {
    override fun read(buf: ByteBuffer): Widget {
        return Widget(
            FfiConverterUInt.read(buf),
            FfiConverterTypeWidgetKind.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * Sums the same eight fields that write emits.
     */
    override fun allocationSize(value: Widget) = (
            FfiConverterUInt.allocationSize(value.`id`) +
            FfiConverterTypeWidgetKind.allocationSize(value.`kind`) +
            FfiConverterFloat.allocationSize(value.`x`) +
            FfiConverterFloat.allocationSize(value.`y`) +
            FfiConverterFloat.allocationSize(value.`w`) +
            FfiConverterFloat.allocationSize(value.`h`) +
            FfiConverterOptionalString.allocationSize(value.`payload`) +
            FfiConverterOptionalUInt.allocationSize(value.`scroller`)
    )

    /**
     * This order mirrors read; swapping two float writes would silently exchange, say, x and y on
     * the reading side, because nothing in the stream names the fields.
     */
    override fun write(value: Widget, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`id`, buf)
        FfiConverterTypeWidgetKind.write(value.`kind`, buf)
        FfiConverterFloat.write(value.`x`, buf)
        FfiConverterFloat.write(value.`y`, buf)
        FfiConverterFloat.write(value.`w`, buf)
        FfiConverterFloat.write(value.`h`, buf)
        FfiConverterOptionalString.write(value.`payload`, buf)
        FfiConverterOptionalUInt.write(value.`scroller`, buf)
    }
}
